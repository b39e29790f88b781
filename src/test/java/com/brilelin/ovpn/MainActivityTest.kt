package com.brilelin.ovpn

import android.os.Looper
import com.brilelin.ovpn.helpers.AdsManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launchShowsTheConsentFormAndKeepsEveryAd() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val ads = AdsManager.requireInstance
        assertTrue((ads.consentForm as g6.k_2).f!!.isShowing)
        listOf(ads.interstitialAd, ads.rewardedAd, ads.rewardedInterstitialAd, ads.nativeAd, ads.appOpenAd).forEach(::assertNotNull)
        assertSame(ads.bannerView, activity.adContainer.getChildAt(0))
    }
}
