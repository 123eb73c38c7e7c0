// Stand-in for the Fyber SDK's interstitial close reasons (the ad service is not served here).
package com.fyber.ads.interstitials;

public enum InterstitialAdCloseReason {
    ReasonUserClickedOnAd, ReasonUserClosedAd, ReasonError, ReasonUnknown
}
