/*
 * Checks the guards at the start of each bridge's init. An empty or null key, and for Fyber also a
 * null token, leaves both the bridge's fields and the SDK untouched. With APP_TESTING on, whatever
 * key is passed, even null or empty, is replaced by the network's testing key from Module.
 */
package module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fyber.Fyber;
import com.nativex.monetization.MonetizationManager;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.trialpay.android.Trialpay;

import org.junit.Test;

public class InitTest extends BridgeTest {
    @Test
    public void missingKeyOrTokenChangesNothing() {
        FyberAd.init("", "token");
        FyberAd.init("app", null);
        NativeX.init(null);
        NativeX.init("");
        StartApp.init(null);
        StartApp.init("");
        TrialPayAd.init(null);
        TrialPayAd.init("");
        idle();

        // Concatenated so one assert covers all five fields, since any stored key makes the string
        // non-empty.
        assertEquals("", FyberAd.mAppKey + FyberAd.mSecurityToken + NativeX.mAppKey + StartApp.mAppKey + TrialPayAd.mAppKey);
        assertFalse(FyberAd.isAdSetuped || StartApp.b_init || TrialPayAd.isAdSetuped);
        assertNull(Fyber.startedAppId);
        assertNull(MonetizationManager.sessionAppId);
        assertNull(StartAppSDK.appId);
        assertNull(Trialpay.appKey);
        // Fyber is left out because its timers may still answer from an earlier test (see
        // BridgeTest.calls).
        assertTrue(calls("JNINativeX").isEmpty() && calls("JNIStartApp").isEmpty() && calls("JNITrialPay").isEmpty());
    }

    @Test
    public void testingModeUsesTheTestingKeys() {
        Module.APP_TESTING = true;
        // The null app ID here and StartApp's empty key below still start the SDKs, because
        // testing mode replaces them before the key check.
        FyberAd.init(null, "token");
        NativeX.init("app");
        StartApp.init("");
        TrialPayAd.init("app");
        idle();

        assertEquals(Module.FYBER_TESTING_KEY, Fyber.startedAppId);
        assertEquals(Module.FYBER_TESTING_KEY_ST, Fyber.startedSecurityToken);
        assertEquals(Module.NATIVE_X_TESTING_KEY, MonetizationManager.sessionAppId);
        assertEquals(Module.START_APP_TESTING_KEY, StartAppSDK.appId);
        assertEquals(Module.TRIALPAY_TESTING_KEY, Trialpay.appKey);
    }
}
