// Stand-in for the ad service's logger.
package b5

import android.util.Log

object a1_2 {
    fun h(msg: String, e: Throwable) = Log.e("Ads", msg, e)

    fun k(msg: String, e: Throwable) = Log.w("Ads", msg, e)

    fun l(msg: String, e: Throwable) = Log.w("Ads", msg, e)
}
