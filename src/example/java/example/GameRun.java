/*
 * Plays through every public call of the four bridges in the order a game would. It builds the
 * activity, inits each bridge with keys from system properties and lets the main looper run so
 * init's posted work happens. It then shows and closes each ad, credits rewards, and pauses and
 * resumes the activity. Ads that a bridge opened as activities are closed by feeding a result back
 * through the shadow activity, which reaches FyberAd.onActivityResult through AppActivity. The run
 * goes on when a key is missing, and that bridge gets an empty key.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.trialpay.android.Trialpay;

import module.FyberAd;
import module.NativeX;
import module.StartApp;
import module.TrialPayAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's calls, run under Robolectric with the keys given as -Dfyber.key, -Dfyber.token,
 * -Dnativex.key, -Dstartapp.key and -Dtrialpay.key (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    private AppActivity game;

    @Test
    public void play() throws InterruptedException {
        // Robolectric's log calls then print to stdout next to the game's own lines.
        ShadowLog.stream = System.out;
        // setup() takes the activity through create, start and resume, so the bridges find a live
        // activity to attach to.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        game = controller.get();

        String fyberKey = key("fyber.key"), fyberToken = key("fyber.token"), nativeXKey = key("nativex.key");
        String startAppKey = key("startapp.key"), trialPayKey = key("trialpay.key");
        FyberAd.init(fyberKey, fyberToken);
        NativeX.init(nativeXKey);
        StartApp.init(startAppKey);
        TrialPayAd.init(trialPayKey);
        System.out.println("game: waiting 16 s for what init schedules");
        // Waiting without idling would leave work posted to the main looper unexecuted, so run
        // drains it for the whole wait.
        run(16 * 1000);

        FyberAd.showOfferWall();
        // Each show is followed by close, so the next show starts with no pending started
        // activity. The extras match what the bridge checks: a finished video here, and a clicked
        // interstitial below.
        close(new Intent());
        FyberAd.showAwardedVideo();
        close(new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
        FyberAd.showInterstitial();
        close(new Intent().putExtra("AD_STATUS", InterstitialAdCloseReason.ReasonUserClickedOnAd));
        FyberAd.showBanner_Top();
        // Gives the banner's posted view work time to run before the banner is hidden.
        run(100);
        FyberAd.hideBanner();

        NativeX.showOfferWall();
        NativeX.showAwardedVideo();
        NativeX.showInterstitial();
        // Skipped without a key, because init then leaves NativeX untouched. The two 1.5 rewards
        // are expected to arrive as JNINativeXAdCredited(2).
        if (!nativeXKey.isEmpty())
            MonetizationManager.credit(new Reward("coins", "1", 1.5), new Reward("coins", "1", 1.5));

        StartApp.showInterstitial();
        StartApp.showVideo();
        StartApp.showBanner_Bottom();
        StartApp.hideBanner();
        StartApp.showBanner_Top();

        TrialPayAd.showOfferWall();
        if (!trialPayKey.isEmpty())
            Trialpay.credit("coins", 5);

        // Pausing and resuming goes through AppActivity to TrialPayAd.onPause and
        // TrialPayAd.onResume.
        controller.pause().resume();
        System.out.println("game: waiting 11 s for the ads asked for again");
        run(11 * 1000);
        System.out.println("game: " + GameNative.received.size() + " callbacks received");
    }

    private static String key(String name) {
        // A missing property yields "", which each bridge's init ignores, so the run continues
        // without that network.
        String key = System.getProperty(name, "");
        if (key.isEmpty())
            System.out.println("game: no " + name + " given, that bridge stays uninitialised");
        return key;
    }

    /** Closes the ad the bridge opened, if any, as the user would, with the extras in data. */
    private void close(Intent data) throws InterruptedException {
        run(100);
        // Null when the bridge started nothing, for example when no ad was loaded or the bridge is
        // uninitialised. There is then nothing to close.
        IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
        if (opened == null)
            return;
        System.out.println("game: closing " + opened.intent.getAction() + " (request " + opened.requestCode + ")");
        // receiveResult routes to AppActivity.onActivityResult with the original request code, so
        // FyberAd handles it as a real close.
        shadowOf(game).receiveResult(opened.intent, Activity.RESULT_OK, data);
    }

    /** The game's main loop: runs what was posted to the UI thread for the given time. */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Repeats idle until the wall-clock deadline, so work posted during the wait also runs,
        // not just work posted before it.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
