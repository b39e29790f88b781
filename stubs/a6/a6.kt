// Stand-in for the ad service's internal client (Google Mobile Ads is not served here). The loaders
// that it builds answer their callbacks through t4.answer.
package a6

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import t4.answer

class so

class az

class cp

class gm

class im(val b: gm) {
    companion object {
        val f = im(gm())
    }
}

/** A request as the service receives it. */
class AdRequestParcel(val context: Context, val request: so)

class kl {
    fun a(context: Context, request: so) = AdRequestParcel(context, request)

    companion object {
        val a = kl()
    }
}

class ll {
    companion object {
        fun e() = ll()
    }
}

class rl(val a: Int)

/** The app-open load callback of one ad unit. */
class ah(val a: v4.a_2.a_3, val b: String)

class zl(api: gm, context: Context, size: ll, unitId: String, adapters: az) {
    fun d(context: Context, remote: Boolean) = dn()
}

/** The app-open ad loader. */
class dn {
    private var callback: ah? = null

    fun V1(orientation: rl) {}

    fun y0(callback: ah) {
        this.callback = callback
    }

    fun R2(parcel: AdRequestParcel) {
        val loaded = callback?.a ?: return
        answer(parcel.context, loaded::b) { loaded.d(v4.a_2()) }
    }
}

fun interface AdLoaderService {
    fun a(parcel: AdRequestParcel)
}

/** The empty loader: it sends nothing. */
class bp(loader: cp) : AdLoaderService {
    override fun a(parcel: AdRequestParcel) {}
}

class n10(val a: NativeAd.OnNativeAdLoadedListener)

class cl(val a: t4.c_2)

class `is`(a: Int, b: Boolean, c: Int, d: Boolean, e: Int, f: Any?, g: Boolean, h: Int)

class cm(api: gm, context: Context, unitId: String, adapters: az) {
    fun d(context: Context, remote: Boolean) = zm()
}

/** The native ad loader's builder. */
class zm {
    private var loaded: n10? = null
    private var listener: cl? = null

    fun w0(loaded: n10) {
        this.loaded = loaded
    }

    fun q0(listener: cl) {
        this.listener = listener
    }

    fun F1(options: `is`) {}

    fun b() = AdLoaderService { answer(it.context, { e -> listener?.a?.c(e) }) { loaded?.a?.onNativeAdLoaded(NativeAd()) } }
}

/** The rewarded interstitial loader: [b] is its context. */
class e50(val b: Context, unitId: String) {
    val a: o40? = o40()
}

class d50(val a: c5.b_2, val b: e50)

class o40 {
    fun W1(parcel: AdRequestParcel, callback: d50) = answer(parcel.context, callback.a::b) { callback.a.d(i5.a_2()) }
}

/** The form loader's component: [w] takes the form data, [v] is the consent service's part. */
class kp0(val v: Any) {
    var w: Any? = null
}
