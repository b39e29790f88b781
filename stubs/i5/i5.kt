// Stand-in for the ad service's rewarded interstitial ad (Google Mobile Ads is not served here).
package i5

class a_2
