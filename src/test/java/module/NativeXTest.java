/*
 * Covers NativeX. init opens a session and, on success, fetches every placement. Each show call
 * displays its placement when it is ready and fetches it otherwise. Credits from the SDK are
 * summed and passed to the game. MonetizationManager's static sessionAppId, sessionError and ready
 * set hold the SDK's state for these checks.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.enums.NativeXAdPlacement;

import example.GameNative;

import java.util.Collections;
import java.util.EnumSet;

import org.junit.Test;

public class NativeXTest extends BridgeTest {
    @Test
    public void sessionFetchesThePlacementsAndShowsReadyAdsThenFetchesAgain() {
        // No idle is called. The session and the fetches complete inside init, so the assertions
        // hold straight away.
        NativeX.init("app");

        assertEquals("app", MonetizationManager.sessionAppId);
        assertEquals(EnumSet.allOf(NativeXAdPlacement.class), MonetizationManager.ready);
        assertEquals("[JNINativeXOnOfferwallInitSuccess(), JNINativeXOnVideoAvailabilityChanged(true)]",
                calls("JNINativeX").toString());

        GameNative.received.clear();
        NativeX.showOfferWall();
        NativeX.showAwardedVideo();
        NativeX.showInterstitial();
        // Showing leads to fresh fetches, which repeat the same two callbacks, and every placement
        // ends up ready again.
        assertEquals("[JNINativeXOnOfferwallInitSuccess(), JNINativeXOnVideoAvailabilityChanged(true)]",
                calls("JNINativeX").toString());
        assertEquals(EnumSet.allOf(NativeXAdPlacement.class), MonetizationManager.ready);
    }

    @Test
    public void redeemCreditsTheRewardsSummedInIntSteps() {
        NativeX.init("app");
        GameNative.received.clear();

        // Two rewards of 1.5 are expected to give 2, which means each amount is turned into an int
        // before summing (1 + 1), rather than 3 from 1.5 + 1.5.
        MonetizationManager.credit(new Reward("coins", "1", 1.5), new Reward("coins", "1", 1.5));
        assertEquals(Collections.singletonList("JNINativeXAdCredited(2)"), calls("JNINativeX"));
    }

    @Test
    public void failedSessionFetchesAndShowsNothing() {
        MonetizationManager.sessionError = "no session";
        NativeX.init("app");
        NativeX.showOfferWall();
        NativeX.showAwardedVideo();
        NativeX.showInterstitial();

        assertTrue(MonetizationManager.ready.isEmpty());
        assertTrue(calls("JNINativeX").isEmpty());
    }

    @Test
    public void placementNotReadyIsFetchedInsteadOfShown() {
        NativeX.init("app");
        // showAwardedVideo uses Level_Completed, so removing it from ready makes the call fetch
        // that placement instead of showing it.
        MonetizationManager.ready.remove(NativeXAdPlacement.Level_Completed);
        GameNative.received.clear();

        NativeX.showAwardedVideo();
        assertEquals(Collections.singletonList("JNINativeXOnVideoAvailabilityChanged(true)"), calls("JNINativeX"));
        assertTrue(MonetizationManager.ready.contains(NativeXAdPlacement.Level_Completed));
    }
}
