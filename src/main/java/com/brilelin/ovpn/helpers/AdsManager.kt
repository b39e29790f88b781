/*
 * Manages ads and user consent through one shared instance, which create() stores in the companion
 * and static helpers reach through requireInstance. initialize() reads the billing state to decide
 * whether ads run. When they do, it starts the native, interstitial, rewarded and
 * rewarded-interstitial loads, each with a fresh buildRequest(), and loaded ads are kept in the
 * mutable fields until shown. Failed app-open, native and rewarded-interstitial loads are retried
 * after ten seconds. On the consent side, showConsent does nothing until consentForm is set, so a
 * form has to be loaded first; resetConsent wipes the stored consent and asks for it again.
 */
package com.brilelin.ovpn.helpers

import a6.ah
import a6.az
import a6.bp
import a6.cl
import a6.cm
import a6.cp
import a6.d50
import a6.dn
import a6.e50
import a6.gm
import a6.im
import a6.`is`
import a6.kl
import a6.kp0
import a6.ll
import a6.n10
import a6.o40
import a6.rl
import a6.so
import a6.zl
import a6.zm

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.DisplayMetrics
import android.view.Display
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import b5.a1_2

import base.AdActivity
import base.BaseActivity

import com.brilelin.ovpn.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.internal.consent_sdk.zzj

import core.AgreeClickListener
import core.AppPreferences
import core.BannerAdListener
import core.BillingManager
import core.ConsentDismissListener
import core.ConsentFormErrorListener
import core.ConsentFormLoadListener
import core.ConsentInfoFailureListener
import core.ConsentInfoUpdateListener
import core.ConsentResetAction
import core.InterstitialLoadCallback
import core.NativeAdLoadedListener
import core.RewardedLoadCallback

import g6.f0_2
import g6.i0_2
import g6.i_2
import g6.o_2
import g6.p0_2
import g6.p_2
import g6.r
import g6.t0_2
import g6.w0
import g6.y0_2

import r5.m_2

import strings.StringDecoder

import t4.f_2
import t4.g_2
import t4.h

/**
 * The constructor is private, so the only way to get an instance is create(), which also publishes
 * it as the shared instance.
 */
class AdsManager private constructor() : DefaultLifecycleObserver {

    var interstitialAd: c5.a_2? = null
    var rewardedAd: c5.a_2? = null
    var rewardedInterstitialAd: i5.a_2? = null
    /**
     * Alternates between 0 and 1 to decide which showInterstitial calls display the ad.
     */
    var counter = 0
    /**
     * Only read by showInterstitial, which skips the ad entirely while this is true.
     */
    var premium = false
    var nativeAd: NativeAd? = null
    var bannerView: h? = null
    var consentForm: j8.a_2? = null
    /**
     * Set by initialize() to the opposite of the billing premium flag. loadBanner, loadNativeAd
     * and the retry lambdas check it before loading.
     */
    var adsEnabled = false
    /**
     * Wall-clock time in milliseconds when appOpenAd was last stored; isAppOpenAdFresh measures
     * the ad's age from it.
     */
    var loadedAt = 0L
    var appOpenAd: v4.a_2? = null

    companion object {
        private val KEYWORD = StringDecoder.decode(-56240963599731L)
        private val KEYWORD2 = StringDecoder.decode(-56382697520499L)
        val testDeviceIds = listOf(
            StringDecoder.decode(-56524431441267L),
            StringDecoder.decode(-56666165362035L),
            StringDecoder.decode(-56807899282803L)
        )

        /**
         * Volatile so that an instance assigned by create() on one thread is visible to readers on
         * other threads.
         */
        @Volatile
        var instance: AdsManager? = null

        /**
         * Throws instead of returning null when create() has not run yet, so callers never need a
         * null check.
         */
        val requireInstance: AdsManager
            get() = instance ?: throw UninitializedPropertyAccessException(StringDecoder.decode(-49940246576499L))

        fun create() = AdsManager().also { instance = it }

        // Shows the interstitial on every other call
        fun showInterstitial(activity: AdActivity<*>) {
            val ads = requireInstance
            if (ads.premium) return
            // The post-increment compares the old value. Starting from 0, the first call sees 0,
            // leaves counter at 1 and shows the ad; the second call sees 1, resets to 0 and shows
            // nothing.
            if (ads.counter++ == 1) {
                ads.counter = 0
            } else {
                ads.interstitialAd?.d(activity)
            }
        }

        @JvmStatic
        fun loadBanner(ads: AdsManager, activity: AdActivity<*>, view: FrameLayout) {
            // Returns before any view is touched, so the container keeps its current children when
            // ads are off.
            if (!ads.adsEnabled) return
            val display: Display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = view.width.toFloat()
            // A container that has not been laid out yet reports width 0, so the full screen width
            // is used instead.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            // Converts pixels to density-independent units; for example, 1080 px at density 3.0
            // gives 360.
            val adWidth = (adWidthPixels / density).toInt()
            val banner = h(activity)
            ads.bannerView = banner
            // Old children are removed first, so repeated calls leave only the newest banner in
            // the container.
            view.removeAllViews()
            view.addView(banner)
            ads.bannerView?.setAdUnitId(StringDecoder.decode(-55180106677619L))
            ads.bannerView?.let {
                val bannerAdSize = adaptiveBannerSize(activity, adWidth)
                bannerAdSize.d = true
                it.setAdSize(bannerAdSize)
            }
            ads.bannerView?.setAdListener(BannerAdListener(ads, activity, view))
            // The listener is attached before the request is sent, so it receives the outcome of
            // this load.
            ads.bannerView?.a(ads.buildRequest())
        }

        // Anchored adaptive banner size for the given width, capped by the screen height
        private fun adaptiveBannerSize(activity: AdActivity<*>, adWidth: Int): g_2 {
            val resources: Resources? = (activity.applicationContext ?: activity).resources
            val displayMetrics = resources?.displayMetrics
            val screenHeight = if (displayMetrics != null && resources.configuration != null) {
                Math.round(displayMetrics.heightPixels / displayMetrics.density)
            } else {
                -1
            }
            // Without display metrics or a configuration, the fixed fallback size g_2.q is
            // returned.
            if (screenHeight == -1) {
                return g_2.q
            }
            // The height is capped at 15% of the screen height and never more than 90; a
            // 640-unit-tall screen gives min(90, 96) = 90.
            val maxHeight = Math.min(90, Math.round(screenHeight * 0.15f))
            val adHeight = when {
                // Each band scales the width by a standard banner aspect ratio. For example, width
                // 700 gives round(700 / 728 * 90) = 87, and width 360 falls to the else branch:
                // round(360 / 320 * 50) = 56.
                adWidth > 655 -> Math.round(adWidth / 728.0f * 90.0f)
                adWidth > 632 -> 81
                adWidth > 526 -> Math.round(adWidth / 468.0f * 60.0f)
                adWidth > 432 -> 68
                else -> Math.round(adWidth / 320.0f * 50.0f)
            }
            // Clamps the result to between 50 and the cap, so width 360 on that screen yields a
            // 360×56 size.
            return g_2(adWidth, Math.max(Math.min(adHeight, maxHeight), 50))
        }

        @JvmStatic
        fun loadInterstitial(ads: AdsManager, activity: BaseActivity<*>) {
            // The callback gets this manager and the activity, so it can store the loaded
            // interstitial.
            c5.a_2.a(activity, StringDecoder.decode(-54175084330355L), ads.buildRequest(), InterstitialLoadCallback(ads, activity))
        }

        @JvmStatic
        fun loadRewarded(ads: AdsManager, activity: BaseActivity<*>) {
            c5.a_2.a(activity, StringDecoder.decode(-54522976681331L), ads.buildRequest(), RewardedLoadCallback(ads, activity))
        }

        @JvmStatic
        fun resetConsent(ads: AdsManager, activity: BaseActivity<out u1.a_2>) {
            // Works directly on the consent object's internal store so that no earlier consent
            // answer survives the reset.
            val consentInformation = j8.e_2.a(activity) as t0_2
            consentInformation.c.b.set(null)
            val store = consentInformation.a
            f0_2.b(store.a, store.c)
            store.c.clear()
            // These three keys are removed in one apply(), so the consent status reads as 0
            // afterwards and showConsent ignores it until a new status is stored.
            store.b.edit().remove("stored_info").remove("consent_status").remove("consent_type").apply()
            // Starting a fresh consent request right after the wipe lets the user answer again
            // within the same session.
            ads.requestConsent(activity, ConsentResetAction(ads, activity))
        }
    }

    /**
     * All six lifecycle callbacks are empty, so observing a lifecycle with this object has no side
     * effects.
     */
    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}

    fun showConsent(activity: BaseActivity<out u1.a_2>) {
        if (consentForm == null) return
        // The stored status defaults to 0, and only values 2 and 3 lead to any UI.
        when ((j8.e_2.a(activity) as t0_2).a.b.getInt("consent_status", 0)) {
            // Consent required: show the loaded form
            2 -> consentForm?.let { form ->
                val dismissListener = ConsentDismissListener(this, activity)
                val formImpl = form as g6.k_2
                // Showing the form touches views and registers lifecycle callbacks, so a call from
                // another thread fails fast.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    throw IllegalStateException("Method must be call on main thread.")
                }
                // The atomic flag lets a form be shown at most once; a second attempt reports an
                // error to the dismiss listener instead of opening another dialog.
                if (!formImpl.h.compareAndSet(false, true)) {
                    dismissListener.a(zzj(3, "ConsentForm#show can only be invoked once.").a())
                } else {
                    val callbacks = i_2(formImpl, activity)
                    formImpl.a.registerActivityLifecycleCallbacks(callbacks)
                    formImpl.k.set(callbacks)
                    formImpl.b.a = activity
                    val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
                    dialog.setContentView(formImpl.g)
                    // The dialog cannot be cancelled, so it only closes through the form's own
                    // flow.
                    dialog.setCancelable(false)
                    val window: Window? = dialog.window
                    if (window == null) {
                        dismissListener.a(zzj(3, "Activity with null windows is passed in.").a())
                    } else {
                        // MATCH_PARENT for both dimensions makes the dialog fill the window, and the
                        // transparent background lets the form's own page draw the overlay.
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        // The dismiss listener is stored before show(), so it is in place before
                        // the dialog appears.
                        formImpl.j.set(dismissListener)
                        dialog.show()
                        formImpl.f = dialog
                        formImpl.g.a("UMP_messagePresented", "")
                    }
                }
            }
            // Consent obtained: offer a reset when the stored value asks for it
            3 -> {
                // The reset dialog appears only when the stored preference equals the expected
                // value; otherwise the method ends quietly.
                if (AppPreferences.preferences().getString(StringDecoder.decode(-58057734765939L), null) !=
                    StringDecoder.decode(-58152224046451L)
                ) {
                    return
                }

                AlertDialog.Builder(activity).apply {
                    setTitle(R.string.consent_error_title)
                    setMessage(R.string.consent_error_message)
                    setCancelable(false)
                    // Choosing reset calls resetConsent, which wipes the stored consent and runs
                    // requestConsent again.
                    setPositiveButton(R.string.consent_reset) { _, _ -> resetConsent(this@AdsManager, activity) }
                    setNegativeButton(R.string.agree, AgreeClickListener(activity))
                    show()
                }
            }
        }
    }

    fun initialize(activity: AdActivity<out u1.a_2>) {
        // Both billing values are read before any field changes, so the branch below works from
        // one snapshot.
        val isPremium = BillingManager.getInstance().premium
        // -2: subscriptions are not supported by the billing client
        val subscriptionsSupported = BillingManager.getInstance().billingClient().b("subscriptions").a != -2
        adsEnabled = !isPremium
        // For premium users, every held ad reference is dropped and the activity is told to remove
        // ads and show premium, before any load starts.
        if (!adsEnabled) {
            appOpenAd = null
            interstitialAd = null
            rewardedAd = null
            rewardedInterstitialAd = null
            activity.removeAds()
            activity.updatePremiumState(true)
            activity.onAdsDisabled()
            return
        }
        loadNativeAd(activity)
        loadInterstitial(this, activity)
        loadRewarded(this, activity)
        loadRewardedInterstitial(activity)

        // Subscriptions are queried only when the billing client supports them; otherwise the
        // activity is marked non-premium straight away.
        if (subscriptionsSupported) {
            activity.querySubscriptions()
        } else {
            activity.updatePremiumState(false)
        }
    }

    fun loadAppOpenAd(context: Context) {
        // A cached ad younger than four hours is reused, so no request goes out.
        if (isAppOpenAdFresh()) return
        val loadCallback = object : v4.a_2.a_3() {
            override fun b(error: t4.k_2) {
                // Failed loads retry after ten seconds on the main looper with no attempt limit,
                // until ads are disabled.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (adsEnabled) loadAppOpenAd(context)
                }, 10_000)
            }

            // Recording loadedAt together with the ad is what allows isAppOpenAdFresh to expire
            // it.
            override fun d(ad: v4.a_2) {
                appOpenAd = ad
                loadedAt = System.currentTimeMillis()
            }
        }
        val adUnitId = StringDecoder.decode(-53612443614579L)
        val request = buildRequest()
        m_2.i(context, "Context cannot be null.")
        val requestParcel: so = request.a
        val adapterCreator = az()
        val parcelMapper = kl.a
        try {
            val adSize = ll.e()
            val clientApi: gm = im.f.b
            val loader = zl(clientApi, context, adSize, adUnitId, adapterCreator).d(context, false) as dn?
            val orientation = rl(1)
            // If no loader is returned, nothing is requested and neither callback runs.
            if (loader != null) {
                loader.V1(orientation)
                loader.y0(ah(loadCallback, adUnitId))
                loader.R2(parcelMapper.a(context, requestParcel))
            }
        } catch (e: RemoteException) {
            a1_2.l("#007 Could not call remote method.", e)
        }
    }

    /**
     * Each call makes a new request from a default builder, so callers never share request
     * objects.
     */
    fun buildRequest() = f_2(f_2.a_2())

    fun requestConsent(activity: BaseActivity<out u1.a_2>, onReady: () -> Unit) {
        val paramsBuilder = j8.c_2.a_2()
        paramsBuilder.a = false
        val consentInformation = j8.e_2.a(activity)
        val params = j8.c_2(paramsBuilder)
        val successListener = ConsentInfoUpdateListener(consentInformation, this, activity, onReady)
        // Both listeners receive onReady, so the caller continues whether the consent update
        // succeeds or fails.
        val failureListener = ConsentInfoFailureListener(this, onReady, 0)
        val updater: y0_2 = (consentInformation as t0_2).b
        // The update runs on the updater's executor, so this method returns before the listeners
        // are called.
        updater.c.execute(w0(updater, activity, params, successListener, failureListener))
    }

    fun isAppOpenAdFresh(): Boolean {
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, which is four hours; this fits in an Int. The check
        // is false whenever appOpenAd is null, whatever loadedAt holds.
        return appOpenAd != null && System.currentTimeMillis() - loadedAt < 4 * 60 * 60 * 1000
    }

    fun loadConsentForm(activity: BaseActivity<out u1.a_2>, onReady: () -> Unit) {
        val successListener = ConsentFormLoadListener(this, onReady, 0)
        val failureListener = ConsentFormErrorListener(this, onReady)
        val formLoader: g6.n_2 = p0_2.Q(activity).Y()
        // The form is built around a WebView, so it has to be created on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Method must be call on main thread.")
        }
        val formData: o_2? = formLoader.b.get()
        // Without form data the failure listener runs at once, so onReady is still reached through
        // it.
        if (formData == null) {
            failureListener.a(zzj(3, "No available form can be built.").a())
        } else {
            val component: kp0 = formLoader.a.a_7()
            component.w = formData
            val form: g6.k_2 = g6.d_2(component.v as g6.e_2, formData, null).a.a_7()
            val formView: g6.q_2 = (form.e as r).a_7()
            form.g = formView
            formView.setBackgroundColor(Color.TRANSPARENT)
            // JavaScript is enabled because the form content is loaded as an HTML page into this
            // WebView.
            formView.settings.javaScriptEnabled = true
            formView.webViewClient = p_2(formView)
            // The success and failure listeners are stored on the form before the page loads, so
            // page events can reach them.
            form.i.set(g6.j_2(successListener, failureListener))
            val webView: WebView = form.g
            val content: o_2 = form.d
            webView.loadDataWithBaseURL(content.a, content.b, "text/html", "UTF-8", null)
            // A delayed task for this form is scheduled ten seconds after loading starts.
            i0_2.a.postDelayed(q5.e0_2(form, 13), 10000L)
        }
    }

    fun loadNativeAd(activity: AdActivity<out u1.a_2>) {
        // The retry below re-enters through this check, so retries stop once ads are disabled.
        if (!adsEnabled) return

        val adUnitId = StringDecoder.decode(-54857984130419L)
        m_2.i(activity, "context cannot be null")
        val clientApi: gm = im.f.b
        val adapterCreator = az()
        val builder = cm(clientApi, activity, adUnitId, adapterCreator).d(activity, false) as zm
        val loadedListener = NativeAdLoadedListener(this, activity)
        try {
            // Each builder step catches its own RemoteException and logs it, so one failed setting
            // does not stop the rest of the setup.
            builder.w0(n10(loadedListener))
        } catch (e: RemoteException) {
            a1_2.k("Failed to add google native ad listener", e)
        }
        val adListener = object : t4.c_2() {
            override fun c(error: t4.k_2) {
                // A failed native load is retried every ten seconds, with no limit on attempts.
                Handler(Looper.getMainLooper()).postDelayed({
                    loadNativeAd(activity)
                }, 10_000)
            }
        }
        try {
            builder.q0(cl(adListener))
        } catch (e: RemoteException) {
            a1_2.k("Failed to set AdListener.", e)
        }
        try {
            builder.F1(`is`(4, false, -1, false, 1, null, false, 0))
        } catch (e: RemoteException) {
            a1_2.k("Failed to specify native ad options", e)
        }
        // If building fails, a loader is made from a fallback object, so the load call below still
        // runs.
        val adLoader = try {
            t4.e_2(activity, builder.b(), kl.a)
        } catch (e: RemoteException) {
            a1_2.h("Failed to build AdLoader.", e)
            t4.e_2(activity, bp(cp()), kl.a)
        }
        adLoader.a(buildRequest())
    }

    fun loadRewardedInterstitial(activity: BaseActivity<*>) {
        val adUnitId = StringDecoder.decode(-54690480405875L)
        val request = buildRequest()
        val loadCallback = object : c5.b_2() {
            override fun b(error: t4.k_2) {
                Handler(Looper.getMainLooper()).postDelayed({
                    // Retries check adsEnabled at run time, so they stop once ads are turned off
                    // in the meantime.
                    if (adsEnabled) loadRewardedInterstitial(activity)
                }, 10_000)
            }

            override fun d(ad: i5.a_2) {
                rewardedInterstitialAd = ad
            }
        }
        m_2.i(activity, "Context cannot be null.")
        val loader = e50(activity, adUnitId)
        val requestParcel: so = request.a
        try {
            val service: o40? = loader.a
            // If the loader has no service, the request is skipped and no callback fires, so
            // rewardedInterstitialAd keeps its old value.
            if (service != null) {
                service.W1(kl.a.a(loader.b, requestParcel), d50(loadCallback, loader))
            }
        } catch (e: RemoteException) {
            a1_2.l("#007 Could not call remote method.", e)
        }
    }
}
