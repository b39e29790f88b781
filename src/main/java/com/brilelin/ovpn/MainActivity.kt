package com.brilelin.ovpn

import android.os.Bundle
import base.AdActivity
import com.brilelin.ovpn.helpers.AdsManager
import core.AppPreferences

/** The launcher: asks for consent, then shows the form and starts the ads. */
class MainActivity : AdActivity<u1.a_2>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(adContainer)
        // AppPreferences.preferences() throws until this lateinit is set.
        AppPreferences.context = applicationContext
        val ads = AdsManager.create()
        // Setup and loads wait for the consent answer, which also comes when the update or the
        // form fails.
        ads.requestConsent(this) {
            ads.showConsent(this)
            ads.initialize(this)
            AdsManager.loadBanner(ads, this, adContainer)
            ads.loadAppOpenAd(this)
        }
    }
}
