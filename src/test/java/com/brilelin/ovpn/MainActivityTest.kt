/*
 * Provides launch and state helpers shared by the Robolectric tests. It also checks that a first
 * launch marks consent as required, shows the form, loads each ad and puts the banner first in the
 * ad container.
 */
package com.brilelin.ovpn

import android.os.Looper
import com.brilelin.ovpn.helpers.AdsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs every task due on the main looper, such as posted page loads and consent callbacks.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Starts the launcher and runs what it posted. */
fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

/**
 * Reads the stored consent status from the consent service's preferences, or 0 when none is
 * stored.
 */
fun consentStatus(activity: MainActivity) = j8.e_2.a(activity).a.b.getInt("consent_status", 0)

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun launchShowsTheConsentFormAndKeepsEveryAd() {
        val activity = launch()
        val ads = AdsManager.requireInstance
        // 2 means consent is still required after the launch update.
        assertEquals(2, consentStatus(activity))
        assertTrue((ads.consentForm as g6.k_2).f!!.isShowing)
        listOf(ads.interstitialAd, ads.rewardedAd, ads.rewardedInterstitialAd, ads.nativeAd, ads.appOpenAd).forEach(::assertNotNull)
        assertSame(ads.bannerView, activity.adContainer.getChildAt(0))
    }
}
