// Stand-in for the ad service's full-screen ads (Google Mobile Ads is not served here): a loaded
// interstitial or rewarded ad shows as a plain full-screen dialog.
package c5

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import t4.LoadCallback
import t4.answer
import t4.f_2

open class a_2 {
    fun d(activity: Activity) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(View(activity).apply { setBackgroundColor(Color.DKGRAY) })
        dialog.show()
    }

    companion object {
        fun a(context: Context, unitId: String, request: f_2, callback: LoadCallback<a_2>) =
            answer(context, callback::b) { callback.d(a_2()) }
    }
}

/** The rewarded interstitial's load callback. */
abstract class b_2 : LoadCallback<i5.a_2>()
