/*
 * Drives FyberAd's ad lifecycle. init starts the SDK and requests ads, each show starts an
 * activity for result with a fixed request code, and onActivityResult turns the close data into
 * callbacks and new requests. Tests steer the outcome through static switches on Requester
 * (formats with no fill or with errors) and BannerAdView.loadError. They then observe the
 * requests, the stored intents and the JNI callbacks. Because requests are answered later, most
 * checks wait with await rather than asserting at once.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.banners.BannerAdView;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.requesters.Requester;

import example.GameNative;

import java.util.Collections;
import java.util.EnumSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class FyberAdTest extends BridgeTest {
    /** Opens the ad that show started, checks its request code and closes it with data. */
    private void closeShown(String action, int requestCode, Intent data) {
        // This call removes the entry from the queue, so each show is checked once. It returns
        // null, failing with an exception below, if show started nothing.
        IntentForResult shown = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(action, shown.intent.getAction());
        assertEquals(requestCode, shown.requestCode);
        // Delivers RESULT_OK through the activity, and so into FyberAd.onActivityResult via
        // AppActivity, as a user closing the ad would.
        shadowOf(game).receiveResult(shown.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void initStartsFyberThenAsksForTheOfferWallAndLaterForVideoAndInterstitial() throws InterruptedException {
        FyberAd.init("app", "token");
        idle();

        assertEquals("app", Fyber.startedAppId);
        assertEquals("token", Fyber.startedSecurityToken);
        // The user ID given to Fyber is TrialPayAd's default. The offer wall answer is awaited
        // first, and video and interstitial availability separately after it.
        assertEquals(TrialPayAd.APPLICATION_USER_ID_DEFAULT, Fyber.startedUserId);
        await(() -> received("JNIFyberOnOfferwallInitSuccess()"));
        await(() -> received("JNIFyberOnVideoAvailabilityChanged(true)")
                && received("JNIFyberOnInterstitialAvailability(true)"));
    }

    @Test
    public void offerWallOpensAndClosingItAsksForANewOne() throws InterruptedException {
        FyberAd.init("app", "token");
        // show starts nothing until an offer wall intent has arrived, so the test waits for it.
        await(() -> FyberAd.offerWallIntent != null);

        FyberAd.showOfferWall();
        closeShown("com.fyber.ads.OFFER_WALL", FyberAd.OFFER_WALL_REQUEST_CODE, new Intent());
        // Closing triggers a new offer wall request, and its success is a second
        // JNIFyberOnOfferwallInitSuccess. That is why the check counts to 2 instead of testing for
        // presence.
        await(() -> Collections.frequency(GameNative.received, "JNIFyberOnOfferwallInitSuccess()") >= 2);
    }

    @Test
    public void finishedVideoRewardsReportsUnavailableAndAsksAgain() throws InterruptedException {
        FyberAd.init("app", "token");
        // The video is requested directly, so the test need not wait for init's own video request.
        FyberAd.requestVideo(0);
        await(() -> received("JNIFyberOnVideoAvailabilityChanged(true)"));

        FyberAd.showAwardedVideo();
        // Cleared after show, so the checks below see only what the close produced.
        GameNative.received.clear();
        closeShown("com.fyber.ads.REWARDED_VIDEO", FyberAd.REWARDED_VIDEO_REQUEST_CODE,
                new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
        // Both callbacks come from onActivityResult itself, before any idle, so a plain assert
        // suffices. The new true only comes with the next request, hence await.
        assertTrue(received("JNIFyberOnRewardedVideoAdRewarded()") && received("JNIFyberOnVideoAvailabilityChanged(false)"));
        await(() -> received("JNIFyberOnVideoAvailabilityChanged(true)"));
    }

    @Test
    public void clickedInterstitialReportsTheClickAndDropsTheSpentAd() throws InterruptedException {
        FyberAd.init("app", "token");
        FyberAd.requestInterstitial(0);
        await(() -> received("JNIFyberOnInterstitialAvailability(true)"));

        FyberAd.showInterstitial();
        GameNative.received.clear();
        closeShown("com.fyber.ads.INTERSTITIAL", FyberAd.INTERSTITIAL_REQUEST_CODE,
                new Intent().putExtra("AD_STATUS", InterstitialAdCloseReason.ReasonUserClickedOnAd));
        assertTrue(received("JNIFyberOnInterstitialAdClicked()") && received("JNIFyberOnInterstitialAvailability(false)"));
        // With the intent dropped, a later showInterstitial starts nothing until a new
        // interstitial loads.
        assertNull(FyberAd.interstitialIntent);
    }

    @Test
    public void bannerIsSharedByTopAndBottomAndHidesAndShowsAgain() throws InterruptedException, ExecutionException {
        FyberAd.init("app", "token");
        idle();

        // Bottom and then Top use one shared banner view. The gravity check below expects BOTTOM,
        // so the second show does not move the banner.
        FyberAd.showBanner_Bottom();
        idle();
        FyberAd.showBanner_Top();
        idle();
        assertEquals(Collections.singletonList(FyberAd.bannerAdView), views(BannerAdView.class));
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) FyberAd.bannerAdView.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, place.gravity);

        // hideBanner is called from another thread, as the game's GL thread does, and get waits
        // for it to finish. The visibility change is only seen after idle runs the work it posted.
        CompletableFuture.runAsync(FyberAd::hideBanner).get(); // as the game's GL thread calls it
        idle();
        assertEquals(View.GONE, FyberAd.bannerAdView.getVisibility());
        FyberAd.showBanner_Top();
        idle();
        assertEquals(View.VISIBLE, FyberAd.bannerAdView.getVisibility());
    }

    @Test
    public void bannerErrorRebuildsTheBannerLater() throws InterruptedException {
        FyberAd.init("app", "token");
        idle();
        // Set after init, so that only the banner load fails.
        BannerAdView.loadError = "no banner";

        FyberAd.showBanner_Top();
        idle();
        // A failed load leaves bannerAdView null. Clearing loadError lets the rebuild that the
        // bridge schedules succeed, and the rebuilt banner takes the TOP gravity of the failed
        // call.
        assertNull(FyberAd.bannerAdView);
        BannerAdView.loadError = null;
        await(() -> FyberAd.bannerAdView != null);
        assertEquals(Collections.singletonList(FyberAd.bannerAdView), views(BannerAdView.class));
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) FyberAd.bannerAdView.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, place.gravity);
    }

    @Test
    public void noFillAndErrorsClearTheIntentReportUnavailableAndAskAgain() throws InterruptedException {
        // The offer wall and interstitial get no fill and the video gets an error. All three
        // intents are preset so the test can see the bridge clear each one.
        Requester.noFill.add(AdFormat.OFFER_WALL);
        Requester.noFill.add(AdFormat.INTERSTITIAL);
        Requester.errors.put(AdFormat.REWARDED_VIDEO, "timeout");
        FyberAd.offerWallIntent = FyberAd.rewardedVideoIntent = FyberAd.interstitialIntent = new Intent();
        FyberAd.init("app", "token");
        FyberAd.requestVideo(0);
        FyberAd.requestInterstitial(0);
        // Waits until every format has been requested at least once, so each failure has been
        // delivered.
        await(() -> Requester.requested.containsAll(EnumSet.allOf(AdFormat.class)));

        assertNull(FyberAd.offerWallIntent);
        assertNull(FyberAd.rewardedVideoIntent);
        assertNull(FyberAd.interstitialIntent);
        assertTrue(received("JNIFyberOnVideoAvailabilityChanged(false)"));
        assertTrue(received("JNIFyberOnInterstitialAvailability(false)"));
        // A failed offer wall request sends no callback at all, while video and interstitial
        // report false.
        assertFalse(received("JNIFyberOnOfferwallInitSuccess()"));
        // With the switches cleared, the retries the bridge scheduled now succeed, and all three
        // report success.
        Requester.noFill.clear();
        Requester.errors.clear();
        await(() -> received("JNIFyberOnOfferwallInitSuccess()")
                && received("JNIFyberOnVideoAvailabilityChanged(true)")
                && received("JNIFyberOnInterstitialAvailability(true)"));
    }

    @Test
    public void showStartsNothingBeforeInitOrWithoutAnAd() throws InterruptedException {
        // The intents are preset but init has not run, so the show calls must refuse because of
        // the init state, not because an intent is absent.
        FyberAd.offerWallIntent = FyberAd.rewardedVideoIntent = FyberAd.interstitialIntent = new Intent();
        FyberAd.showOfferWall();
        FyberAd.showAwardedVideo();
        FyberAd.showInterstitial();
        FyberAd.showBanner_Top();
        idle();
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertNull(FyberAd.bannerAdView);

        // Now initialised, but every format gets no fill, so the intents are cleared and no show
        // can start anything.
        Requester.noFill.addAll(EnumSet.allOf(AdFormat.class));
        FyberAd.init("app", "token");
        FyberAd.requestVideo(0);
        FyberAd.requestInterstitial(0);
        await(() -> Requester.requested.containsAll(EnumSet.allOf(AdFormat.class)));
        FyberAd.showOfferWall();
        FyberAd.showAwardedVideo();
        FyberAd.showInterstitial();
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void resultsOtherThanOkOrOfUnknownRequestsAreIgnored() {
        Intent finished = new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED");
        // Called directly without init. Both a RESULT_CANCELED result and the unknown request code
        // 4321 must produce neither a reward nor an availability change.
        FyberAd.onActivityResult(FyberAd.REWARDED_VIDEO_REQUEST_CODE, Activity.RESULT_CANCELED, finished);
        FyberAd.onActivityResult(4321, Activity.RESULT_OK, finished);
        assertFalse(received("JNIFyberOnRewardedVideoAdRewarded()") || received("JNIFyberOnVideoAvailabilityChanged(false)"));
    }

    @Test
    public void abortedOrFailedVideoGivesNoRewardButReportsUnavailable() {
        // Neither status is CLOSE_FINISHED, so no reward is given, yet the video is spent and
        // availability goes false.
        for (String status : new String[]{"CLOSE_ABORTED", "ERROR"}) {
            GameNative.received.clear();
            FyberAd.onActivityResult(FyberAd.REWARDED_VIDEO_REQUEST_CODE, Activity.RESULT_OK,
                    new Intent().putExtra("ENGAGEMENT_STATUS", status));
            assertFalse(status, received("JNIFyberOnRewardedVideoAdRewarded()"));
            assertTrue(status, received("JNIFyberOnVideoAvailabilityChanged(false)"));
        }
    }

    @Test
    public void closingWithoutAClickReportsNoClick() {
        // Three close reasons other than ReasonUserClickedOnAd are tried, and none of them may
        // report a click.
        for (InterstitialAdCloseReason reason : new InterstitialAdCloseReason[]{InterstitialAdCloseReason.ReasonUserClosedAd,
                InterstitialAdCloseReason.ReasonError, InterstitialAdCloseReason.ReasonUnknown}) {
            GameNative.received.clear();
            FyberAd.onActivityResult(FyberAd.INTERSTITIAL_REQUEST_CODE, Activity.RESULT_OK,
                    new Intent().putExtra("AD_STATUS", reason));
            assertFalse(reason.name(), received("JNIFyberOnInterstitialAdClicked()"));
        }
    }
}
