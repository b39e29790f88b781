package com.brilelin.ovpn

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.brilelin.ovpn.helpers.AdsManager
import core.BillingManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * A getter, so each use reads the current instance instead of one captured when the test
     * object was built.
     */
    private val ads get() = AdsManager.requireInstance

    @After
    fun unpaid() {
        BillingManager.premium = false
        BillingManager.billingClient().subscriptions.clear()
    }

    @Test
    fun premiumClearsEveryAdAndLoadsNothing() {
        // Added before launch, so the billing client already reports an active subscription when
        // the activity starts.
        BillingManager.billingClient().subscriptions.add("premium")
        val activity = launch()
        ads.initialize(activity)
        listOf(ads.interstitialAd, ads.rewardedAd, ads.rewardedInterstitialAd, ads.nativeAd, ads.appOpenAd, ads.bannerView).forEach(::assertNull)
        AdsManager.loadBanner(ads, activity, activity.adContainer)
        assertEquals(0, activity.adContainer.childCount)
        assertEquals(View.GONE, activity.adContainer.visibility)
    }

    @Test
    fun interstitialShowsOnEveryOtherCallAndNeverForPremium() {
        val activity = launch()
        val before = ShadowDialog.getShownDialogs().size
        // Counts the dialogs shown since this test began; each shown interstitial adds one
        // full-screen dialog.
        fun show() = AdsManager.showInterstitial(activity).let { ShadowDialog.getShownDialogs().size - before }
        // Calls 1, 3 and 5 show an ad and calls 2 and 4 show none, so the running count is 1, 1,
        // 2, 2, 3.
        assertEquals(listOf(1, 1, 2, 2, 3), List(5) { show() })
        activity.updatePremiumState(true)
        // Once premium is set, the count stays at 3.
        assertEquals(listOf(3, 3), List(2) { show() })
    }

    @Test
    fun bannerSizeFollowsTheWidthCappedByTheScreen() {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp")
        val activity = launch()
        val container = FrameLayout(activity)
        fun size(width: Int) = container.run {
            layout(0, 0, width, 0)
            AdsManager.loadBanner(ads, activity, this)
            assertEquals(listOf(ads.bannerView), List(childCount, ::getChildAt))
            ads.bannerView!!.layoutParams.let { it.width to it.height }
        }
        // On a 360 dp screen a 0-wide container gives a 360 by 56 banner. Widths 500 to 700 keep
        // their width as the height grows, and 800 keeps its width with the height at 90.
        assertEquals(listOf(360 to 56, 500 to 68, 600 to 77, 700 to 87, 800 to 90), listOf(0, 500, 600, 700, 800).map(::size))
        // On a shorter screen the same 360 width gives a height of 50 instead of 56.
        RuntimeEnvironment.setQualifiers("w360dp-h300dp")
        assertEquals(360 to 50, size(360))
    }

    @Test
    fun appOpenAdIsKeptForFourHours() {
        val activity = launch()
        val kept = ads.appOpenAd
        // The load time is moved back to one second short of four hours, so the kept ad must stay.
        ads.loadedAt -= 4 * 60 * 60 * 1000 - 1000
        ads.loadAppOpenAd(activity)
        assertSame(kept, ads.appOpenAd)
        // One more second reaches four hours, so the next load must replace the ad.
        ads.loadedAt -= 1000
        ads.loadAppOpenAd(activity)
        assertNotSame(kept, ads.appOpenAd)
    }

    @Test
    fun failedLoadsRetryTenSecondsLaterWhileAdsAreOn() {
        val activity = launch()
        val manager = activity.getSystemService(ConnectivityManager::class.java)!!
        val online = manager.activeNetworkInfo
        val network = shadowOf(manager)
        // Loads while no network is active so both loads fail at once and schedule retries, then
        // restores the network before those retries fire.
        fun failOffline() {
            network.setActiveNetworkInfo(null)
            ads.interstitialAd = null
            ads.nativeAd = null
            AdsManager.loadInterstitial(ads, activity)
            ads.loadNativeAd(activity)
            network.setActiveNetworkInfo(online)
        }
        failOffline()
        // Nothing reloads at 9 s; the interstitial retry fires at 10 s and succeeds because the
        // network is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertNull(ads.interstitialAd)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNotNull(ads.interstitialAd)
        failOffline()
        // With ads turned off before the 10 s pass, the native ad stays unloaded.
        ads.adsEnabled = false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(ads.nativeAd)
    }
}
