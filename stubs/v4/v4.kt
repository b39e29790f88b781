// Stand-in for the ad service's app-open ad (Google Mobile Ads is not served here).
package v4

class a_2 {
    abstract class a_3 : t4.LoadCallback<a_2>()
}
