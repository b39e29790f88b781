/*
 * Gives activities a frame for the banner, built on first use, plus calls that drop the shown ads,
 * hide that frame and copy the premium state into both the billing and the ad singletons.
 */
package base

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.brilelin.ovpn.helpers.AdsManager
import core.BillingManager

open class BaseActivity<VB : u1.a_2> : Activity()

open class AdActivity<VB : u1.a_2> : BaseActivity<VB>() {
    /** The ad space that shows the banner. */
    val adContainer by lazy { FrameLayout(this) }

    fun removeAds() {
        adContainer.removeAllViews()
        // With no ad manager instance, only the frame's views are removed.
        AdsManager.instance?.apply {
            bannerView = null
            nativeAd = null
        }
    }

    fun updatePremiumState(premium: Boolean) {
        BillingManager.premium = premium
        AdsManager.instance?.premium = premium
    }

    fun onAdsDisabled() {
        adContainer.visibility = View.GONE
    }

    /**
     * Premium is true only when the billing client lists at least one active subscription.
     */
    fun querySubscriptions() = updatePremiumState(BillingManager.getInstance().hasActiveSubscription())
}
