/*
 * Connects the game to the NativeX monetization SDK through one listener object. init opens a
 * session with that object and registers it for rewards, and a successful session enables showing
 * and prefetches three placements. Main_Menu_Screen backs the offer wall, Level_Completed the
 * rewarded video, and Pause_Menu_Screen the interstitial. Fetch events report availability to
 * native code, dismissals refetch the same placement, and redeemed rewards are summed into one
 * integer credit.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeX implements OnAdEventV2, SessionListener, RewardListener {

    //region VAR
    private static final String TAG = NativeX.class.getSimpleName();
    static String mAppKey = "";

    /**
     * Turns true only in createSessionCompleted on success. Until then the show methods log and
     * return.
     */
    private static Boolean canShowAds = false;

    static NativeX instance = null;
    //endregion


    //region Getter
    private static Activity getCurrentActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    private static Context getCurrentContext() {
        return Cocos2dxActivity.getContext();
    }

    /**
     * The same instance is given to the SDK as session, reward and ad-event listener, so every
     * callback lands on it.
     */
    static NativeX getInstance() {
        if (instance == null)
            instance = new NativeX();

        return instance;
    }
    //endregion


    //region Init
    public static void init(String key) {
        // Outside testing mode, a null or empty key returns before any session is created. In
        // testing mode Module's testing key is used instead.
        if(!Module.APP_TESTING && (key == null || key.length() == 0))
            return;

        mAppKey = Module.APP_TESTING ? Module.NATIVE_X_TESTING_KEY : key;

        Log.d(TAG, "init with key " + mAppKey);

        MonetizationManager.createSession(getCurrentContext(), mAppKey, getInstance());
        MonetizationManager.setRewardListener(getInstance());
    }
    //endregion


    //region Show Ad
    public static void showOfferWall() {
        Log.d(TAG, "showOfferWall");

        if(!canShowAds)
            return;

        // If the placement is not ready, this call only fetches it and nothing is shown now. The
        // FETCHED event later reports readiness to native code.
        if (MonetizationManager.isAdReady(NativeXAdPlacement.Main_Menu_Screen))
            MonetizationManager.showReadyAd(getCurrentActivity(), NativeXAdPlacement.Main_Menu_Screen, getInstance());
        else
            MonetizationManager.fetchAd(getCurrentActivity(), NativeXAdPlacement.Main_Menu_Screen, getInstance());
    }

    public static void showAwardedVideo() {
        Log.d(TAG, "showAwardedVideo");

        if(!canShowAds)
            return;

        if (MonetizationManager.isAdReady(NativeXAdPlacement.Level_Completed))
            MonetizationManager.showReadyAd(getCurrentActivity(), NativeXAdPlacement.Level_Completed, getInstance());
        else
            MonetizationManager.fetchAd(getCurrentActivity(), NativeXAdPlacement.Level_Completed, getInstance());
    }

    public static void showInterstitial() {
        Log.d(TAG, "showInterstitial");

        if(!canShowAds)
            return;

        if (MonetizationManager.isAdReady(NativeXAdPlacement.Pause_Menu_Screen))
            MonetizationManager.showReadyAd(getCurrentActivity(), NativeXAdPlacement.Pause_Menu_Screen, getInstance());
        else
            MonetizationManager.fetchAd(getCurrentActivity(), NativeXAdPlacement.Pause_Menu_Screen, getInstance());
    }
    //endregion


    //region onRedeem
    @Override
    public void onRedeem(RedeemRewardData rewardData) {
        int totalRewardAmount = 0;

        for( Reward r : rewardData.getRewards() )
        {
            Log.d(TAG, "Reward: rewardName:" + r.getRewardName() + " rewardId:" + r.getRewardId()  + " amount:" + Double.toString(r.getAmount()) );
            // The compound assignment narrows to int at each step, dropping fractions. For
            // example, amounts 1.5 and 1.5 give 1 and then 2, not 3.
            totalRewardAmount += r.getAmount();
        }
        Log.d(TAG, "totalRewardAmount: " + totalRewardAmount);
        NativeX.JNINativeXAdCredited(totalRewardAmount);
    }

    @Override
    public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String message) {
        Log.d(TAG, "createSessionCompleted " + success);

        if(success)
        {
            canShowAds = true;
            // All three placements are prefetched once the session exists, so later show calls can
            // find them ready.
            MonetizationManager.fetchAd(getCurrentActivity(), NativeXAdPlacement.Main_Menu_Screen, this);
            MonetizationManager.fetchAd(getCurrentActivity(), NativeXAdPlacement.Level_Completed, this);
            MonetizationManager.fetchAd(getCurrentActivity(), NativeXAdPlacement.Pause_Menu_Screen, this);
        }
    }
    //endregion


    //region onEvent
    @Override
    public void onEvent(AdEvent eventType, AdInfo adInfo, String message) {

        switch (eventType) {
            case FETCHED:
                // Placements are matched by their string form. Only the main menu and level
                // completed placements notify native code, and any other fetched placement sends
                // nothing.
                if(adInfo.getPlacement().toString().equals("Main Menu Screen"))
                    JNINativeXOnOfferwallInitSuccess();
                else if(adInfo.getPlacement().toString().equals("Level Completed"))
                    JNINativeXOnVideoAvailabilityChanged(true);
                return;
            case DISMISSED:
                break;
            default:
                return;
        }

        // Only DISMISSED reaches this point and fetches the same placement again. Every other
        // event type returns before this.
        Log.d(TAG, "fetchAd  " + adInfo.getPlacement());
        MonetizationManager.fetchAd(getCurrentActivity(), adInfo.getPlacement(), this);
    }
    //endregion


    //region JNI Method
    public static native void JNINativeXOnOfferwallInitSuccess();

    public static native void JNINativeXOnVideoAvailabilityChanged(boolean available);

    public static native void JNINativeXAdCredited(int amount);
    //endregion
}
