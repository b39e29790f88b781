// Stand-in for the ad service's argument checks.
package r5

object m_2 {
    fun i(obj: Any?, msg: String) = obj ?: throw NullPointerException(msg)
}
