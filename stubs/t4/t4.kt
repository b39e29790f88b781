// Stand-in for the ad service's public classes (Google Mobile Ads is not served here). It serves
// no real ads: each load answers its callback at once, with a placeholder ad when the device is
// online and with a network error (code 2) when it is not.
package t4

import a6.AdLoaderService
import a6.kl
import a6.so
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.widget.FrameLayout

/** Answers one load: [done] when the device is online, else [fail] with a network error. */
fun answer(context: Context, fail: (k_2) -> Unit, done: () -> Unit) {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (manager.activeNetworkInfo?.isConnected == true) done() else fail(k_2(2, "Network error."))
}

/** An ad request. */
class f_2(builder: a_2) {
    val a = so()

    class a_2
}

/** An ad size in dp; [q] is the fallback banner size. */
class g_2(val a: Int, val b: Int) {
    var d = false

    companion object {
        val q = g_2(320, 50)
    }
}

/** A load error. */
class k_2(val a: Int, val b: String)

/** The ad listener of a banner or a native ad. */
abstract class c_2 {
    open fun c(error: k_2) {}
}

/** The load callback of a full-screen ad. */
abstract class LoadCallback<T> {
    open fun b(error: k_2) {}

    open fun d(ad: T) {}
}

/** A banner view: it takes its size from the ad size and shows a solid placeholder once loaded. */
class h(context: Context) : FrameLayout(context) {
    private var listener: c_2? = null

    // The stand-in serves the same placeholder for every ad unit.
    fun setAdUnitId(id: String) {}

    fun setAdSize(size: g_2) {
        val density = resources.displayMetrics.density
        layoutParams = LayoutParams(Math.round(size.a * density), Math.round(size.b * density))
    }

    fun setAdListener(listener: c_2) {
        this.listener = listener
    }

    fun a(request: f_2) = answer(context, { listener?.c(it) }) { setBackgroundColor(Color.LTGRAY) }
}

/** Loads native ads through [loader]. */
class e_2(private val context: Context, private val loader: AdLoaderService, private val mapper: kl) {
    fun a(request: f_2) = loader.a(mapper.a(context, request.a))
}
