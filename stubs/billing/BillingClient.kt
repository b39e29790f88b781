// Stand-in for the billing service (not served here). It answers unpaid: no subscription is
// active unless a test's own call adds one.
package billing

class BillingClient {
    /** The products of the active subscriptions. */
    val subscriptions = mutableListOf<String>()

    /** Whether [feature] is supported: 0 for subscriptions, -2 (not supported) for the rest. */
    fun b(feature: String) = Result(if (feature == "subscriptions") 0 else -2)

    fun queryActiveSubscriptions(): List<String> = subscriptions.toList()

    class Result(val a: Int)
}
