// Stand-in for the consent service's error (User Messaging Platform is not served here).
package com.google.android.gms.internal.consent_sdk

import j8.FormError

class zzj(private val code: Int, private val msg: String) {
    fun a() = FormError(code, msg)
}
