/*
 * Covers StartApp. init passes the app ID to StartAppSDK, and the interstitial and video calls
 * send a reward callback. The banner is created and placed by the first show, and later calls only
 * toggle its visibility. StartAppAd.loadError steers whether a load fails, and no call has any
 * effect before init.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import example.GameNative;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class StartAppTest extends BridgeTest {
    @Test
    public void interstitialRewardsWhenDisplayed() {
        StartApp.init("app");
        assertEquals("app", StartAppSDK.appId);

        StartApp.showInterstitial();
        // The reward callback arrives from the show call itself, with no looper run needed.
        assertEquals(Collections.singletonList("JNIStartAppOnInterstitialAdRewarded()"), calls("JNIStartApp"));
    }

    @Test
    public void videoRewardsOnCompletionAndAFailedLoadSendsNothing() {
        StartApp.init("app");
        StartApp.showVideo();
        assertEquals(Collections.singletonList("JNIStartAppOnRewardedVideoAdRewarded()"), calls("JNIStartApp"));

        GameNative.received.clear();
        // With a failed load, no reward callback is sent at all.
        StartAppAd.loadError = "no fill";
        StartApp.showVideo();
        assertTrue(calls("JNIStartApp").isEmpty());
    }

    @Test
    public void bannerIsPlacedByTheFirstCallThenOnlyShownAgain() {
        StartApp.init("app");
        // A hide before any show finds no banner and must not create one.
        StartApp.hideBanner();
        idle();
        assertTrue(views(Banner.class).isEmpty());

        StartApp.showBanner_Top();
        idle();
        StartApp.hideBanner();
        idle();
        List<View> banners = views(Banner.class);
        assertEquals(1, banners.size());
        assertEquals(View.GONE, banners.get(0).getVisibility());

        // Bottom after Top reuses the same view and makes it visible. The view keeps the TOP
        // gravity from its first placement.
        StartApp.showBanner_Bottom();
        idle();
        assertEquals(banners, views(Banner.class));
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) banners.get(0).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, place.gravity);
    }

    @Test
    public void nothingHappensBeforeInit() {
        StartApp.showInterstitial();
        StartApp.showVideo();
        StartApp.showBanner_Bottom();
        idle();

        assertTrue(calls("JNIStartApp").isEmpty());
        assertTrue(views(Banner.class).isEmpty());
    }
}
