// Stand-in for the Fyber SDK's banner ad (the ad service is not served here).
package com.fyber.ads.banners;

public interface BannerAd {
}
