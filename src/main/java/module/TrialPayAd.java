/*
 * Connects the game to the TrialPay offer wall. init chooses the key, then an AsyncTask looks up
 * the Google advertising ID in the background to use as the user ID, keeping a default ID if the
 * lookup fails. On the main thread onPostExecute initializes TrialPay with the key and ID,
 * registers the singleton as rewards and event listener, notifies native code, creates the
 * offer_wall event and sets isAdSetuped. showOfferWall fires that event only once the flag is set,
 * and credits reach native code through onReward.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.trialpay.android.Trialpay;
import com.trialpay.android.TrialpayEvent;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TrialPayAd implements  Trialpay.RewardsListener, Trialpay.EventListener {
    private static final String TAG = TrialPayAd.class.getSimpleName();

    static String mAppKey = "";
    static final String APPLICATION_USER_ID_DEFAULT = "DEFAULT_USER_ID";
    /**
     * Keeps this default if the advertising ID lookup throws one of the caught exceptions.
     */
    static String mUserId = APPLICATION_USER_ID_DEFAULT;
    /**
     * Set last in onPostExecute, so showOfferWall calls made before the async setup finishes are
     * silently dropped.
     */
    static boolean isAdSetuped = false;
    /**
     * Created once during setup and fired again by each showOfferWall call.
     */
    static TrialpayEvent tpOfferWallEvent;
    static TrialPayAd instance = null;

    private static Activity getCurrentActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    private static Context getCurrentContext() {
        return Cocos2dxActivity.getContext();
    }

    public static TrialPayAd getInstance() {
        if (instance == null) {
            instance = new TrialPayAd();
        }
        return instance;
    }

    public static void init(String key) {
        // Outside testing mode a null or empty key returns before any setup, so isAdSetuped stays
        // false.
        if (!Module.APP_TESTING && (key == null || key.length() == 0))
            return;

        mAppKey = Module.APP_TESTING ? Module.TRIALPAY_TESTING_KEY : key;

        // getAdvertisingIdInfo blocks, so it runs in doInBackground, and TrialPay setup follows in
        // onPostExecute.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                try {
                    // On a caught exception mUserId keeps its previous value, which is the default
                    // on the first run.
                    mUserId = AdvertisingIdClient.getAdvertisingIdInfo(getCurrentContext()).getId();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                return mUserId;
            }

            protected void onPostExecute(String userId) {
                Log.d(TAG, "User ID: " + mUserId);
                // Set up the TrialPay SDK with your application administration key and
                // Google advertiser ID, which should be unique for each user.
                Trialpay.initApp(getCurrentActivity(), mAppKey, mUserId);
                // The same singleton serves as both rewards listener and event listener.
                Trialpay.setRewardsListener(getInstance());
                Trialpay.setEventListener(getInstance());

                // Native code is notified before tpOfferWallEvent is created and isAdSetuped is
                // set, so a showOfferWall made synchronously from this callback does nothing.
                JNITrialPayOnOfferwallInitSuccess();
                tpOfferWallEvent = Trialpay.createEvent("offer_wall");
                isAdSetuped = true;
            }
        };
        // execute returns immediately; the log below runs before setup has finished.
        task.execute();

        Log.d(TAG, "Init with key " + mAppKey);
    }

    public static void showOfferWall() {
        if (isAdSetuped) {
            Log.d(TAG, "showOfferWall");
            tpOfferWallEvent.fire();
        }
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    @Override
    public void onRewardAvailable() {
        Log.d(TAG, "onRewardAvailable -> showRewards");

        // Rewards are shown as soon as TrialPay reports them available.
        Trialpay.showRewards();
    }

    @Override
    public void onReward(String currencyName, int amount) {
        Log.d(TAG, "onReward: " + currencyName + " | Amount: " + amount);

        // Only the amount goes to native code; the currency name is just logged.
        JNITrialPayOnOfferwallAdCredited(amount);
    }

    @Override
    public boolean shouldOpen(TrialpayEvent trialpayEvent) {
        // A null event is declined; any non-null event is allowed to open.
        if (trialpayEvent == null) {
            return false;
        } else {
            Log.d(TAG, "shouldOpen: "
                    + trialpayEvent.getOfferCount());
        }
        return true;
    }

    @Override
    public void onClosed(TrialpayEvent trialpayEvent) {
        if (trialpayEvent != null) {
            Log.d(TAG, "onClosed: " + trialpayEvent.getOfferCount());
        }
    }

    @Override
    public void onUnavailable(TrialpayEvent trialpayEvent) {
        if (trialpayEvent != null) {
            Log.d(TAG, "onUnavailable: " + trialpayEvent.getOfferCount());
        }
    }

    @Override
    public void openFlow(TrialpayEvent trialpayEvent, String flowType) {
        if (trialpayEvent != null) {
            Log.d(TAG, "openFlow: " + trialpayEvent.getOfferCount());
        }
    }

    /**
     * Bodies come from native code; calling these with no native implementation linked throws
     * UnsatisfiedLinkError.
     */
    public static native void JNITrialPayOnOfferwallInitSuccess();
    public static native void JNITrialPayOnOfferwallAdCredited(int credit);

}
