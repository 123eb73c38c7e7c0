/*
 * Base for the bridge tests. Before each test it puts every static field of the bridges, and of
 * the SDK classes they talk to, back to its starting value, empties the callback list and builds a
 * fresh activity. This is needed because these statics outlive a test and would otherwise carry
 * state into the next one. Helpers then let a test drive the main looper, wait on a condition, and
 * look up the callbacks and views the bridges produced.
 */
package module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fyber.Fyber;
import com.fyber.ads.banners.BannerAdView;
import com.fyber.requesters.Requester;
import com.nativex.monetization.MonetizationManager;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.trialpay.android.Trialpay;
import com.trialpay.android.TrialpayEvent;

import example.AppActivity;
import example.GameNative;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs each test in a new game activity, with the bridges and stand-ins back at their start. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    AppActivity game;

    @Before
    public void startGame() throws ReflectiveOperationException {
        // With APP_TESTING on, init would ignore the keys the tests pass (see InitTest).
        Module.APP_TESTING = false;
        // Empty rather than null, because InitTest expects the concatenated keys to be "" after a
        // refused init. Null fields would make that string read "nullnull...".
        FyberAd.mAppKey = FyberAd.mSecurityToken = NativeX.mAppKey = StartApp.mAppKey = TrialPayAd.mAppKey = "";
        FyberAd.isAdSetuped = StartApp.b_init = TrialPayAd.isAdSetuped = false;
        FyberAd.offerWallIntent = FyberAd.rewardedVideoIntent = FyberAd.interstitialIntent = null;
        FyberAd.bannerAdView = null;
        TrialPayAd.mUserId = TrialPayAd.APPLICATION_USER_ID_DEFAULT;
        TrialPayAd.tpOfferWallEvent = null;
        set(NativeX.class, "canShowAds", false);
        set(StartApp.class, "startAppBanner", null);

        Fyber.startedAppId = Fyber.startedUserId = Fyber.startedSecurityToken = null;
        Requester.requested.clear();
        Requester.noFill.clear();
        Requester.errors.clear();
        BannerAdView.loadError = null;
        MonetizationManager.sessionAppId = MonetizationManager.sessionError = null;
        MonetizationManager.ready.clear();
        StartAppSDK.appId = StartAppAd.loadError = null;
        StartAppAd.notDisplayed = false;
        Trialpay.appKey = Trialpay.userId = null;
        // One offer is available by default. TrialPayAdTest sets 0 to make the offer wall
        // unavailable.
        TrialpayEvent.offers = 1;
        GameNative.received.clear();

        // AsyncTasks then run inline on the calling thread, so their results are already in place
        // when execute returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Built after the resets, so TrialPayAd.onResume, which resuming the activity triggers,
        // sees the reset state.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Writes a private static field by reflection, for bridge fields such as NativeX.canShowAds
     * and StartApp.startAppBanner that tests can't reach directly. Passing null as the target
     * works only because these fields are static.
     */
    private static void set(Class<?> bridge, String field, Object value) throws ReflectiveOperationException {
        Field f = bridge.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the UI thread until done holds, for 25 s at most, as timers post to it later. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // A condition that never holds fails after 25 s through the assertTrue below, instead of
        // hanging the test.
        long end = System.currentTimeMillis() + 25 * 1000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean received(String call) {
        // Exact match on the formatted call, such as "JNIFyberOnInterstitialAvailability(true)".
        // The same callback with another argument does not match.
        return GameNative.received.contains(call);
    }

    /** The callbacks received from one bridge, as Fyber's timers may still answer from an earlier test. */
    static List<String> calls(String bridge) {
        List<String> calls = new ArrayList<>();
        // Prefix match, so "JNIFyber" selects every Fyber callback and nothing from the other
        // three bridges.
        for (String call : GameNative.received)
            if (call.startsWith(bridge))
                calls.add(call);
        return calls;
    }

    /** The views of the given type that the bridges added to the game's content. */
    List<View> views(Class<? extends View> type) {
        // Only direct children of android.R.id.content are scanned, so a view the bridges nest
        // inside another layout is not found.
        ViewGroup content = game.findViewById(android.R.id.content);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++)
            if (type.isInstance(content.getChildAt(i)))
                found.add(content.getChildAt(i));
        return found;
    }
}
