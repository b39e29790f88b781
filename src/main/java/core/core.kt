/*
 * Holds the shared pieces that the ad and consent code call back into: the preferences context,
 * the billing singleton, and the listeners the ad and consent services answer. A failed
 * full-screen or banner load posts a retry 10 s later on the main looper. A failed consent update
 * or form load goes straight on to the ready callback. A closed form is dropped and a new one is
 * loaded. AppPreferences.context must be assigned before preferences() is called.
 */
package core

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.FrameLayout
import base.AdActivity
import base.BaseActivity
import billing.BillingClient
import com.brilelin.ovpn.helpers.AdsManager
import com.google.android.gms.ads.nativead.NativeAd
import j8.FormError
import j8.FormErrorListener
import j8.FormLoadListener
import j8.InfoUpdateListener
import t4.LoadCallback
import t4.k_2

/**
 * Posts [load] to the main looper after 10 000 ms, so the retry runs on the main thread whatever
 * thread reported the failure.
 */
private fun retryLater(load: () -> Unit) = Handler(Looper.getMainLooper()).postDelayed(load, 10_000)

object AppPreferences {
    // Reading it before it is assigned, and so calling preferences() too early, throws
    // UninitializedPropertyAccessException.
    lateinit var context: Context

    fun preferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}

object BillingManager {
    /**
     * It is process-wide state that updatePremiumState writes and nothing here resets, so tests
     * set it back themselves.
     */
    var premium = false
    private val client = BillingClient()

    fun getInstance() = this

    fun billingClient() = client

    /**
     * The check takes a copy of the client's list, so it is false when no subscription is listed.
     */
    fun hasActiveSubscription() = client.queryActiveSubscriptions().isNotEmpty()
}

/** Keeps a loaded full-screen ad, or loads it again 10 s after a failure while ads are enabled. */
open class FullScreenLoadCallback(private val ads: AdsManager, private val keep: (c5.a_2) -> Unit, private val load: () -> Unit) : LoadCallback<c5.a_2>() {
    override fun d(ad: c5.a_2) = keep(ad)

    /**
     * adsEnabled is read when the retry fires, not when the load fails, so turning ads off within
     * the 10 s stops the reload.
     */
    override fun b(error: k_2) {
        retryLater { if (ads.adsEnabled) load() }
    }
}

class InterstitialLoadCallback(ads: AdsManager, activity: BaseActivity<*>) :
    FullScreenLoadCallback(ads, { ads.interstitialAd = it }, { AdsManager.loadInterstitial(ads, activity) })

class RewardedLoadCallback(ads: AdsManager, activity: BaseActivity<*>) :
    FullScreenLoadCallback(ads, { ads.rewardedAd = it }, { AdsManager.loadRewarded(ads, activity) })

class NativeAdLoadedListener(private val ads: AdsManager, activity: Activity) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        ads.nativeAd = ad
    }
}

class BannerAdListener(private val ads: AdsManager, private val activity: AdActivity<*>, private val view: FrameLayout) : t4.c_2() {
    /**
     * Retries the same container 10 s after a failure.
     */
    override fun c(error: k_2) {
        retryLater { AdsManager.loadBanner(ads, activity, view) }
    }
}

class ConsentInfoUpdateListener(
    info: g6.t0_2,
    private val ads: AdsManager,
    private val activity: BaseActivity<out u1.a_2>,
    private val onReady: () -> Unit,
) : InfoUpdateListener {
    /**
     * Once the consent info is updated, it loads the form and passes onReady on to that load.
     */
    override fun a() = ads.loadConsentForm(activity, onReady)
}

/** Goes on without consent when the update or the form fails. */
open class ConsentInfoFailureListener(ads: AdsManager, private val onReady: () -> Unit, flags: Int) : FormErrorListener {
    /**
     * The error is ignored, and onReady runs at once.
     */
    override fun a(error: FormError?) = onReady()
}

class ConsentFormErrorListener(ads: AdsManager, onReady: () -> Unit) : ConsentInfoFailureListener(ads, onReady, 0)

class ConsentFormLoadListener(private val ads: AdsManager, private val onReady: () -> Unit, flags: Int) : FormLoadListener {
    override fun a(form: j8.a_2) {
        // The form is stored before onReady runs, so the callback can already show it.
        ads.consentForm = form
        onReady()
    }
}

/** After the form closes, or fails to show, drops the used form and loads a new one. */
class ConsentDismissListener(private val ads: AdsManager, private val activity: BaseActivity<out u1.a_2>) : FormErrorListener {
    /**
     * Runs the same way for a closed form and for a show error, and the new load's ready callback
     * does nothing.
     */
    override fun a(error: FormError?) {
        ads.consentForm = null
        ads.loadConsentForm(activity) {}
    }
}

class ConsentResetAction(private val ads: AdsManager, private val activity: BaseActivity<out u1.a_2>) : () -> Unit {
    override fun invoke() = ads.showConsent(activity)
}

class AgreeClickListener(activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
