/*
 * Covers TrialPayAd. init sets the SDK's app key and user ID and reports the offer wall.
 * showOfferWall fires the stored offer_wall event, whose steps the bridge logs under the tag
 * TrialPayAd, and credits reach the game as a callback. The log messages are how the event's path
 * is observed, and TrialpayEvent.offers decides whether the event opens or reports itself
 * unavailable.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.trialpay.android.Trialpay;
import com.trialpay.android.TrialpayEvent;

import example.GameNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class TrialPayAdTest extends BridgeTest {
    /**
     * Collects the messages the bridge logged, such as "openFlow: 1", where the number is the
     * event's offer count.
     */
    private static List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TrialPayAd"))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void initSetsUpTheSdkAndReportsTheOfferWall() {
        TrialPayAd.init("app");
        idle();

        assertEquals("app", Trialpay.appKey);
        assertEquals(TrialPayAd.APPLICATION_USER_ID_DEFAULT, Trialpay.userId);
        assertEquals(Collections.singletonList("JNITrialPayOnOfferwallInitSuccess()"), calls("JNITrialPay"));
    }

    @Test
    public void offerWallEventOpensAndClosesOrIsUnavailable() {
        TrialPayAd.init("app");
        idle();
        TrialPayAd.showOfferWall();
        assertTrue(logged().containsAll(List.of("shouldOpen: 1", "openFlow: 1", "onClosed: 1")));

        TrialpayEvent.offers = 0;
        // The event is recreated after setting offers to 0, so the next show uses an event made
        // with the new count.
        TrialPayAd.tpOfferWallEvent = Trialpay.createEvent("offer_wall");
        TrialPayAd.showOfferWall();
        assertTrue(logged().contains("onUnavailable: 0"));
    }

    @Test
    public void availableRewardIsShownAndCredited() {
        TrialPayAd.init("app");
        idle();
        GameNative.received.clear();

        Trialpay.credit("coins", 5);
        assertEquals(Collections.singletonList("JNITrialPayOnOfferwallAdCredited(5)"), calls("JNITrialPay"));
    }

    @Test
    public void nullEventIsRefusedAndOfferWallWaitsForInit() {
        // shouldOpen rejects a null event.
        assertFalse(TrialPayAd.getInstance().shouldOpen(null));

        // Without init there is no event to fire, so nothing is logged.
        TrialPayAd.showOfferWall();
        assertTrue(logged().isEmpty());
    }
}
