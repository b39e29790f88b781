package com.brilelin.ovpn

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import com.brilelin.ovpn.helpers.AdsManager
import core.AppPreferences
import g6.k_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import strings.StringDecoder

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val ads get() = AdsManager.requireInstance

    /**
     * Fakes a tap on the form's link through its WebViewClient, then idles so that posted
     * main-looper work runs, and returns the form that was used.
     */
    private fun followLink(): k_2 {
        val form = ads.consentForm as k_2
        @Suppress("DEPRECATION")
        form.g.webViewClient.shouldOverrideUrlLoading(form.g, "https://consent.invalid/agree")
        idle()
        return form
    }

    /**
     * commit() writes at once, so the next showConsent reads the new value.
     */
    private fun storeResetPreference(value: String) =
        AppPreferences.preferences().edit().putString(StringDecoder.decode(-58057734765939L), value).commit()

    @Test
    fun failedUpdateOrMissingFormStillGoesOnAndShowsNothing() {
        val activity = launch()
        var ready = 0
        // Clears the form data the loader holds, so this form load yields no form and must still
        // call ready.
        j8.e_2.a(activity).c.b.set(null)
        ads.consentForm = null
        ads.loadConsentForm(activity) { ready++ }
        activity.finish()
        ads.requestConsent(activity) { ready++ }
        idle()
        // Each failure called ready once, and no form was kept, so showing consent opens no
        // dialog.
        assertEquals(2, ready)
        assertNull(ads.consentForm)
        val shown = ShadowDialog.getShownDialogs().size
        ads.showConsent(activity)
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test(expected = IllegalStateException::class)
    fun formLoadOffTheMainThreadThrows() {
        val activity = launch()
        var error: Throwable? = null
        // The load runs on a plain thread; its error is caught there and rethrown on the test
        // thread, where the expected IllegalStateException must come out.
        Thread { runCatching { ads.loadConsentForm(activity) {} }.onFailure { error = it } }.apply { start() }.join()
        throw error!!
    }

    @Test
    fun secondShowOpensNothingAndLoadsANewForm() {
        val activity = launch()
        val used = ads.consentForm
        val shown = ShadowDialog.getShownDialogs().size
        // The form shown at launch is already used, so showing it again opens no dialog, and a new
        // form takes its place.
        ads.showConsent(activity)
        idle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertNotNull(ads.consentForm)
        assertNotSame(used, ads.consentForm)
    }

    @Test
    fun followingTheLinkGivesConsentAndLoadsANewForm() {
        val activity = launch()
        val used = followLink()
        // The link closes the form's dialog and stores status 3.
        assertFalse(used.f!!.isShowing)
        assertEquals(3, consentStatus(activity))
        assertNotSame(used, ads.consentForm)
    }

    @Test
    fun obtainedConsentOffersAResetOnlyForTheExpectedPreference() {
        val activity = launch()
        followLink()
        storeResetPreference("other")
        // With a non-matching value, showConsent opens no alert.
        ads.showConsent(activity)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        storeResetPreference(StringDecoder.decode(-58152224046451L))
        // With the matching value, it opens the reset alert with a title, a message, a reset
        // button and an agree button.
        ads.showConsent(activity)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val texts = listOf(shadowOf(dialog).title, shadowOf(dialog).message, dialog.getButton(BUTTON_POSITIVE).text, dialog.getButton(BUTTON_NEGATIVE).text)
        val ids = listOf(R.string.consent_error_title, R.string.consent_error_message, R.string.consent_reset, R.string.agree)
        assertEquals(ids.map(activity::getString), texts.map { it.toString() })
        // Agree only dismisses the alert, and the status stays 3.
        dialog.getButton(BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(3, consentStatus(activity))
    }

    @Test
    fun resetAsksAgainAndShowsTheNewForm() {
        val activity = launch()
        followLink()
        storeResetPreference(StringDecoder.decode(-58152224046451L))
        ads.showConsent(activity)
        // Reset sets the status back to 2 and shows the newly loaded form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(2, consentStatus(activity))
        assertTrue((ads.consentForm as k_2).f!!.isShowing)
    }
}
