// Stand-in for the consent service's internals (User Messaging Platform is not served here). It
// keeps the consent state in SharedPreferences and serves a page with one link as the form.
package g6

import a6.kp0
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.gms.internal.consent_sdk.zzj
import j8.FormError
import j8.FormErrorListener
import j8.FormLoadListener
import j8.InfoUpdateListener
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

private const val FILE = "consent"
private const val PAGE = "<a href=\"https://consent.invalid/agree\">Agree</a>"

fun interface Provider<T> {
    fun a_7(): T
}

/** The consent service of one application. */
class p0_2 private constructor(val a: Application) {
    private val loader = n_2(a)
    val c = t0_2(ConsentStore(a), loader)

    fun Y() = loader

    companion object {
        private var service: p0_2? = null

        fun Q(context: Context): p0_2 {
            val app = context.applicationContext as Application
            return service?.takeIf { it.a === app } ?: p0_2(app).also { service = it }
        }
    }
}

/** The stored consent state: [c] holds the keys written. */
class ConsentStore(val a: Application) {
    val b = a.getSharedPreferences(FILE, Context.MODE_PRIVATE)!!
    val c = mutableSetOf<String>()

    fun put(key: String, value: Int) {
        b.edit().putInt(key, value).apply()
        c.add(key)
    }
}

/** The consent information: its store, its updater and, as [c], the form loader. */
class t0_2(val a: ConsentStore, val c: n_2) {
    val b = y0_2(a, c)
}

class y0_2(val a: ConsentStore, val b: n_2) {
    val c = Executor { i0_2.a.post(it) }
}

/** The update: status 2 (required) where none is stored, and form data for the form loader. */
class w0(
    private val updater: y0_2,
    private val activity: Activity,
    private val params: j8.c_2,
    private val ok: InfoUpdateListener,
    private val fail: FormErrorListener,
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return fail.a(zzj(1, "The activity is finishing.").a())
        if (!updater.a.b.contains("consent_status")) updater.a.put("consent_status", 2)
        updater.b.b.set(o_2("https://consent.invalid/", PAGE))
        ok.a()
    }
}

class o_2(val a: String, val b: String)

/** The form loader: [b] holds the form data. */
class n_2(app: Application) {
    val b = AtomicReference<o_2?>()
    val a = Provider { kp0(e_2(app)) }
}

/** The form's part of the service: [a] is the activity that shows the form. */
class e_2(val b: Application) {
    var a: Activity? = null
}

class d_2(service: e_2, content: o_2, unused: Any?) {
    val a = Provider { k_2(service, content) }
}

/** A consent form. */
class k_2(val b: e_2, val d: o_2) : j8.a_2 {
    val a = b.b
    val e: Provider<q_2> = r(this)
    var f: Dialog? = null
    lateinit var g: q_2
    val h = AtomicBoolean()
    val i = AtomicReference<j_2?>()
    val j = AtomicReference<FormErrorListener?>()
    val k = AtomicReference<i_2?>()

    fun close(error: FormError?) {
        f?.dismiss()
        k.getAndSet(null)?.let(a::unregisterActivityLifecycleCallbacks)
        j.getAndSet(null)?.a(error)
    }
}

class r(private val form: k_2) : Provider<q_2> {
    override fun a_7() = q_2(form)
}

/** The form's view. Robolectric's WebView loads no page, so the view reports its own page as loaded. */
class q_2(val form: k_2) : WebView(form.a) {
    fun a(event: String, args: String) = evaluateJavascript("$event($args)", null)

    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        i0_2.a.post { webViewClient.onPageFinished(this, baseUrl) }
    }
}

/** A loaded page hands the form on; following its link gives consent and closes the form. */
class p_2(private val view: q_2) : WebViewClient() {
    override fun onPageFinished(webView: WebView, url: String?) {
        view.form.i.getAndSet(null)?.a?.a(view.form)
    }

    @Deprecated("Kept for the WebView versions that call it")
    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        p0_2.Q(view.context).c.a.put("consent_status", 3)
        view.form.close(null)
        return true
    }
}

class j_2(val a: FormLoadListener, val b: FormErrorListener)

/** Closes the form when the activity showing it is destroyed. */
class i_2(private val form: k_2, private val activity: Activity) : Application.ActivityLifecycleCallbacks {
    override fun onActivityDestroyed(destroyed: Activity) {
        if (destroyed === activity) form.close(zzj(1, "The activity is destroyed.").a())
    }

    override fun onActivityCreated(activity: Activity, state: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
}

object i0_2 {
    val a: Handler get() = Handler(Looper.getMainLooper())
}

object f0_2 {
    fun b(context: Context, keys: Set<String>) = context.getSharedPreferences(FILE, 0).edit().apply { keys.forEach { remove(it) } }.apply()
}
