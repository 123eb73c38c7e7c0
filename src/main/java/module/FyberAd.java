/*
 * Connects a Cocos2d-x game to the Fyber ad SDK. init fetches an advertising user id off the UI
 * thread, starts the SDK, and then schedules offer wall, rewarded video and interstitial requests.
 * Each request retries itself every 10000 ms until an ad intent arrives. The show methods launch
 * the cached intents for a result, and onActivityResult reads results by request code, reports
 * rewards and clicks, and requests the next ad. Both banner positions share one view, and outcomes
 * reach native code through the JNI methods.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.banners.BannerAdListener;
import com.fyber.ads.banners.BannerAdView;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * All state is static, so the object handed out by getInstance carries none of it, and every
 * method works without one.
 */
public class FyberAd {


    //region VAR
    private static final String TAG = FyberAd.class.getSimpleName();
    /**
     * Set only by init. In testing mode both hold Module's testing values whatever the arguments
     * were.
     */
    static String mAppKey = "";
    static String mSecurityToken = "";

    /**
     * Turns true only at the end of init's onPostExecute, after Fyber has been started. Every
     * public show, hide and query method returns early while it is false, so calls made before
     * init completes do nothing.
     */
    static boolean isAdSetuped = false;

    /**
     * Each holds the last intent a requester delivered, or null after a not-available or error
     * callback, and the interstitial's also after it closes. The show methods start the activity
     * only when their intent is non-null.
     */
    static Intent offerWallIntent = null;
    static Intent rewardedVideoIntent = null;
    static Intent interstitialIntent = null;

    /**
     * A single view serves both the top and the bottom banner. A null value is what makes a show
     * call build and attach a new view, which the reload methods rely on.
     */
    static BannerAdView bannerAdView = null;
    static FyberAd instance = null;
    //endregion


    //region Request Codes
    protected static final int OFFER_WALL_REQUEST_CODE = 1234;
    /**
     * The show methods pass these three distinct codes to startActivityForResult, and
     * onActivityResult matches the same constants to tell which ad screen returned. They only need
     * to differ from one another.
     */
    protected static final int REWARDED_VIDEO_REQUEST_CODE = 5678;
    protected static final int INTERSTITIAL_REQUEST_CODE = 9012;
    //endregion


    //region Getter
    private static Activity getCurrentActivity() {
        // Casts the Cocos2d-x context to Activity. The request, show and banner paths need an
        // activity for runOnUiThread, startActivityForResult or addContentView.
        return (Activity) Cocos2dxActivity.getContext();
    }

    private static Context getCurrentContext() {
        return Cocos2dxActivity.getContext();
    }

    public static FyberAd getInstance() {
        if (instance == null)
            instance = new FyberAd();

        return instance;
    }
    //endregion


    //region Init
    public static void init(String key, String securityToken) {
        // Outside testing mode, a null or empty key or token returns before any state changes, so
        // isAdSetuped stays false and later show calls stay no-ops. In testing mode the arguments
        // are not checked, because Module's testing values replace them.
        if(!Module.APP_TESTING && (key == null || key.length() == 0 || securityToken == null || securityToken.length() == 0))
            return;

        mAppKey = Module.APP_TESTING ? Module.FYBER_TESTING_KEY : key;
        mSecurityToken = Module.APP_TESTING ? Module.FYBER_TESTING_KEY_ST : securityToken;

        // The advertising id lookup blocks, so it runs in doInBackground. The SDK is started in
        // onPostExecute, back on the UI thread, once the lookup has returned or failed.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
            @Override
            protected String doInBackground(Void... params){
                try {
                    // The id is stored in TrialPayAd's shared field. If one of the caught
                    // exceptions is thrown, the field keeps the value it held before, and
                    // onPostExecute passes that value to Fyber as the user id.
                    TrialPayAd.mUserId = AdvertisingIdClient.getAdvertisingIdInfo(getCurrentContext()).getId();
                }
                catch (IllegalStateException e){
                    e.printStackTrace();
                }
                catch (GooglePlayServicesRepairableException e){
                    e.printStackTrace();
                }
                catch (IOException e){
                    e.printStackTrace();
                }
                catch (GooglePlayServicesNotAvailableException e){
                    e.printStackTrace();
                }
                return TrialPayAd.mUserId;
            }

            @Override
            protected void onPostExecute(String userId) {
                Log.d(TAG, "User ID: " + TrialPayAd.mUserId);
                // Key and token come from the static fields set above, so they reflect the testing
                // substitution when Module.APP_TESTING is on.
                Fyber
                        .with(mAppKey, getCurrentActivity())
                        .withUserId(TrialPayAd.mUserId)
                        .withSecurityToken(mSecurityToken)
                        .start();


                // The offer wall is requested at once, and video and interstitial after 15000 ms.
                // From then on each request chain keeps itself going through its own not-available
                // and error callbacks.
                requestOfferWall(0);
                requestVideo(15 * 1000);
                requestInterstitial(15 * 1000);

                // Set only after Fyber.start and the first scheduling, so no show method can
                // launch an intent before the SDK is started.
                isAdSetuped = true;
            }
        };
        task.execute();

        // Runs as soon as the task is queued, before the user id is known or the SDK is started.
        Log.d(TAG, "Init with key: " + mAppKey);
    }
    //endregion


    //region Request Ad
    public static void requestOfferWall(int delay){
        // A new Timer is created on each call. Its task fires on the timer's own thread after
        // delay ms, then posts to the UI thread, where the requester is created and the request is
        // made.
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               getCurrentActivity().runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       OfferWallRequester offerWallRequester = OfferWallRequester.create(new RequestCallback() {
                                           @Override
                                           public void onAdAvailable(Intent intent) {
                                               // Only success is reported to native code for the
                                               // offer wall. Unavailability and errors just clear
                                               // the intent and retry.
                                               FyberAd.offerWallIntent = intent;
                                               Log.d(TAG, "OfferWall are available");
                                               JNIFyberOnOfferwallInitSuccess();
                                           }

                                           @Override
                                           public void onAdNotAvailable(AdFormat adFormat) {
                                               FyberAd.offerWallIntent = null;
                                               Log.d(TAG, "No OfferWall available");
                                               // Retries 10000 ms later. The chain repeats with no
                                               // cap on attempts until an intent arrives.
                                               requestOfferWall(10 * 1000);
                                           }

                                           @Override
                                           public void onRequestError(RequestError requestError) {
                                               FyberAd.offerWallIntent = null;
                                               Log.d(TAG, "Something went wrong with the request OfferWall: " + requestError.getDescription());
                                               requestOfferWall(10 * 1000);
                                           }
                                       });

                                       offerWallRequester.request(getCurrentContext());
                                   }
                               });
                           }
                       }
                ,delay
        );
    }

    public static void requestVideo(int delay){
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               getCurrentActivity().runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       // Unlike the offer wall, both outcomes reach native code,
                                       // as availability true on an intent and false before each
                                       // retry.
                                       RewardedVideoRequester rewardedVideoRequester = RewardedVideoRequester.create(new RequestCallback() {
                                           @Override
                                           public void onAdAvailable(Intent intent) {
                                               FyberAd.rewardedVideoIntent = intent;
                                               Log.d(TAG, "Video are available");
                                               FyberAd.JNIFyberOnVideoAvailabilityChanged(true);
                                           }

                                           @Override
                                           public void onAdNotAvailable(AdFormat adFormat) {
                                               FyberAd.rewardedVideoIntent = null;
                                               Log.d(TAG, "No Video available");
                                               FyberAd.JNIFyberOnVideoAvailabilityChanged(false);
                                               // On the same 10000 ms retry loop as the offer wall,
                                               // a new Timer is created for every attempt.
                                               requestVideo(10 * 1000);
                                           }

                                           @Override
                                           public void onRequestError(RequestError requestError) {
                                               FyberAd.rewardedVideoIntent = null;
                                               Log.d(TAG, "Something went wrong with the request Video: " + requestError.getDescription());
                                               FyberAd.JNIFyberOnVideoAvailabilityChanged(false);
                                               requestVideo(10 * 1000);
                                           }
                                       });
                                       rewardedVideoRequester.request(getCurrentContext());
                                   }
                               });
                           }
                       }
                ,delay
        );
    }

    public static void requestInterstitial(int delay){
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               getCurrentActivity().runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       // Follows the video flow with the interstitial availability
                                       // callback. A successful request replaces whatever intent
                                       // was stored before.
                                       InterstitialRequester interstitialRequester = InterstitialRequester.create(new RequestCallback() {
                                           @Override
                                           public void onAdAvailable(Intent intent) {
                                               FyberAd.interstitialIntent = intent;
                                               Log.d(TAG, "Interstitial are available");
                                               JNIFyberOnInterstitialAvailability(true);
                                           }

                                           @Override
                                           public void onAdNotAvailable(AdFormat adFormat) {
                                               FyberAd.interstitialIntent = null;
                                               Log.d(TAG, "No Interstitial available");
                                               JNIFyberOnInterstitialAvailability(false);
                                               requestInterstitial(10 * 1000);
                                           }

                                           @Override
                                           public void onRequestError(RequestError requestError) {
                                               FyberAd.interstitialIntent = null;
                                               Log.d(TAG, "Something went wrong with the request Interstitial: " + requestError.getDescription());
                                               JNIFyberOnInterstitialAvailability(false);
                                               requestInterstitial(10 * 1000);
                                           }
                                       });

                                       interstitialRequester.request(getCurrentContext());
                                   }
                               });
                           }
                       }
                ,delay
        );
    }
    //endregion


    //region Show Ad
    public static void showOfferWall() {
        if(!isAdSetuped)
            return;

        Log.d(TAG, "showOfferWall");

        // With no cached intent the call only logs, for example while the first request is still
        // within its delay or after the last request failed.
        if(offerWallIntent != null)
              getCurrentActivity().startActivityForResult(offerWallIntent, OFFER_WALL_REQUEST_CODE);
    }

    public static void showAwardedVideo() {
        if(!isAdSetuped)
            return;

        Log.d(TAG, "showAwardedVideo");

        // The launched intent stays in the field. After an OK result, onActivityResult reports
        // video as unavailable and schedules a new request, whose answer replaces or clears the
        // field.
        if(rewardedVideoIntent != null)
            getCurrentActivity().startActivityForResult(rewardedVideoIntent, REWARDED_VIDEO_REQUEST_CODE);
    }

    public static boolean isInterstitialAvailable() {
        if(!isAdSetuped)
            return false;

        Log.d(TAG, "isInterstitialAvailable: " );
        return false;
    }

    public static void loadInterstitial() {
        if(!isAdSetuped)
            return;

        Log.d(TAG, "loadInterstitial");
    }

    public static void showInterstitial() {
        if(!isAdSetuped)
            return;

        Log.d(TAG, "showInterstitial");

        // The interstitial intent is cleared in onActivityResult once an OK result for
        // INTERSTITIAL_REQUEST_CODE arrives, so it cannot be launched twice through that path.
        if(interstitialIntent != null)
            getCurrentActivity().startActivityForResult(interstitialIntent, INTERSTITIAL_REQUEST_CODE);
    }

    public static void showBanner_Top() {
        if(!isAdSetuped)
            return;

        Log.d(TAG, "showBanner_Top");

        // Once a banner view exists, repeat calls only make it visible again, as hideBanner
        // leaves the view non-null.
        if(bannerAdView == null){
            // The null check runs on the caller's thread, which may be a timer thread when reached
            // through reloadBanner_Top. The view itself is built and attached on the UI thread.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerAdView = new BannerAdView(getCurrentActivity())
                            .withListener(new BannerAdListener() {
                                @Override
                                public void onAdError(BannerAd ad, String error) {
                                    Log.d(TAG, "Something went wrong with the request Banner: " + error);
                                    // A failed load removes this view and, after 10000 ms, builds
                                    // and loads a fresh one at the top.
                                    reloadBanner_Top(10 * 1000);
                                }

                                @Override
                                public void onAdLoaded(BannerAd ad) {
                                    Log.d(TAG, "Banner successfully loaded");
                                }

                                @Override
                                public void onAdClicked(BannerAd ad) {
                                    Log.d(TAG, "User clicked on banner");
                                }

                                @Override
                                public void onAdLeftApplication(BannerAd ad) {
                                    Log.d(TAG, "User directed out of app by banner");
                                }
                            });

                    // Loading starts before the view is added to the layout. Errors from it arrive
                    // at the listener above.
                    bannerAdView.load();

                    FrameLayout.LayoutParams bannerParameters = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    // Anchored to the top edge and centred horizontally. addContentView places it
                    // over the activity's existing content, sized to its content by WRAP_CONTENT.
                    bannerParameters.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

                    getCurrentActivity().addContentView(bannerAdView, bannerParameters);
                }
            });
        }
        else{
            // The existing view is shown wherever it was first attached. A top call after a bottom
            // banner was built therefore leaves it at the bottom.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(bannerAdView != null)
                        bannerAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Takes the failed view out of the layout and clears the shared reference first, so the delayed
     * showBanner_Top passes its null check and builds a new view.
     */
    public static void reloadBanner_Top(int delay){
        // The view is detached from its current parent so the rebuilt view does not stack on top
        // of it.
        if(bannerAdView != null)
            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
        bannerAdView = null;

        // The delayed call goes through showBanner_Top, so it still requires isAdSetuped and posts
        // its own work to the UI thread.
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               showBanner_Top();
                           }
                       }
                ,delay
        );
    }

    /**
     * Same as showBanner_Top but anchored to the bottom edge, with errors reloading at the bottom.
     * Because bannerAdView is shared, a call while a top banner exists only makes that banner
     * visible at the top.
     */
    public static void showBanner_Bottom() {
        if(!isAdSetuped)
            return;

        Log.d(TAG, "showBanner_Bottom");

        if(bannerAdView == null){
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerAdView = new BannerAdView(getCurrentActivity())
                            .withListener(new BannerAdListener() {
                                @Override
                                public void onAdError(BannerAd ad, String error) {
                                    Log.d(TAG, "Something went wrong with the request Banner: " + error);
                                    reloadBanner_Bottom(10 * 1000);
                                }

                                @Override
                                public void onAdLoaded(BannerAd ad) {
                                    Log.d(TAG, "Banner successfully loaded");
                                }

                                @Override
                                public void onAdClicked(BannerAd ad) {
                                    Log.d(TAG, "User clicked on banner");
                                }

                                @Override
                                public void onAdLeftApplication(BannerAd ad) {
                                    Log.d(TAG, "User directed out of app by banner");
                                }
                            });

                    bannerAdView.load();

                    FrameLayout.LayoutParams bannerParameters = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    bannerParameters.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                    getCurrentActivity().addContentView(bannerAdView, bannerParameters);
                }
            });
        }
        else{
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(bannerAdView != null)
                        bannerAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Bottom counterpart of reloadBanner_Top. It clears the shared view so the delayed
     * showBanner_Bottom builds a new one.
     */
    public static void reloadBanner_Bottom(int delay){
        if(bannerAdView != null)
            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
        bannerAdView = null;

        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               showBanner_Bottom();
                           }
                       }
                ,delay
        );
    }

    /**
     * Only the visibility changes, on the UI thread as the view belongs to it. The view stays in
     * the layout and in bannerAdView.
     */
    public static void hideBanner() {
        if(!isAdSetuped)
            return;

        Log.d(TAG, "hideBanner");

        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAdView != null)
                    bannerAdView.setVisibility(View.GONE);
            }
        });
    }
    //endregion


    //region Result
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so in that case no follow-up request is
        // scheduled from here.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == OFFER_WALL_REQUEST_CODE){
                // A fresh offer wall intent is requested 10000 ms after the wall closes. The old
                // intent stays cached until that request answers.
                requestOfferWall(10 * 1000);
            }
            else if(requestCode == REWARDED_VIDEO_REQUEST_CODE){
                // The rewarded video reports its outcome as a string extra. Only CLOSE_FINISHED
                // grants the reward, and any other value, listed or not, just logs or falls
                // through.
                String engagementResult = data.getStringExtra("ENGAGEMENT_STATUS");

                switch (engagementResult){
                    case "CLOSE_FINISHED":
                        Log.d(TAG, "The video ad was dismissed because the user completed it");
                        JNIFyberOnRewardedVideoAdRewarded();
                        break;
                    case "CLOSE_ABORTED":
                        Log.d(TAG, "The video ad was dismissed because the user explicitly closed it");
                        break;
                    case "ERROR":
                        Log.d(TAG, "The video ad was dismissed error during playing");
                        break;
                }

                // Every OK video result, rewarded or not, marks video unavailable in native code
                // and starts a new request 10000 ms later.
                JNIFyberOnVideoAvailabilityChanged(false);
                requestVideo(10 * 1000);
            }
            else if(requestCode == INTERSTITIAL_REQUEST_CODE){
                // The interstitial result carries its close reason as a serializable enum under
                // AD_STATUS.
                InterstitialAdCloseReason adStatus = (InterstitialAdCloseReason) data.getSerializableExtra("AD_STATUS");

                // Only a click reaches native code. The other close reasons are logged and then
                // handled the same way below.
                if(adStatus.equals(InterstitialAdCloseReason.ReasonUserClickedOnAd) ){
                    Log.d(TAG, "The interstitial ad was dismissed because the user clicked it");
                    JNIFyberOnInterstitialAdClicked();
                }
                else if(adStatus.equals(InterstitialAdCloseReason.ReasonUserClosedAd) ){
                    Log.d(TAG, "The interstitial ad was dismissed because the user closed it");
                }
                else if(adStatus.equals(InterstitialAdCloseReason.ReasonError) ){
                    Log.d(TAG, "The interstitial ad was dismissed because of an error");
                }
                else if(adStatus.equals(InterstitialAdCloseReason.ReasonUnknown) ){
                    Log.d(TAG, "The interstitial ad was dismissed for an unknown reason");
                }

                // Whatever the reason, the spent ad is dropped, native code is told no
                // interstitial is ready, and a new one is requested 10000 ms later.
                interstitialIntent = null;
                JNIFyberOnInterstitialAvailability(false);
                requestInterstitial(10 * 1000);
            }
        }
    }
    //endregion


    //region JNI Method
    public static native void JNIFyberOnOfferwallInitSuccess();

    /**
     * These are bound to the game's native library and called from the request callbacks and
     * onActivityResult above.
     */
    public static native void JNIFyberOnRewardedVideoAdRewarded();

    public static native void JNIFyberOnVideoAvailabilityChanged(boolean available);

    public static native void JNIFyberOnInterstitialAvailability(boolean available);

    public static native void JNIFyberOnInterstitialAdClicked();
    //endregion
}
