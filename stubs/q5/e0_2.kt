// Stand-in for the consent service's form timeout (User Messaging Platform is not served here).
package q5

import com.google.android.gms.internal.consent_sdk.zzj
import g6.k_2

/** Fails the load of [form] when it is still pending. */
class e0_2(private val form: k_2, private val task: Int) : Runnable {
    override fun run() {
        form.i.getAndSet(null)?.b?.a(zzj(4, "Loading the form timed out.").a())
    }
}
