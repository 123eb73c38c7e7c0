// Stand-in for the Fyber SDK's banner listener (the ad service is not served here).
package com.fyber.ads.banners;

public interface BannerAdListener {
    void onAdError(BannerAd ad, String error);

    void onAdLoaded(BannerAd ad);

    void onAdClicked(BannerAd ad);

    void onAdLeftApplication(BannerAd ad);
}
