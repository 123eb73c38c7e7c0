/*
 * Bridges a Cocos2d-x game to the StartApp ad SDK through static methods that native game code can
 * call. init picks the app key and starts the SDK, and the b_init flag it sets gates the
 * availability checks and every show and hide call. Interstitials and rewarded videos build a
 * fresh StartAppAd on each call; the video is loaded first and shows itself once it arrives. Both
 * banner methods run on the UI thread and share one Banner, which is created and attached on the
 * first show call and only shown or hidden afterwards. Rewards go back to native code through the
 * two native methods.
 */
package module;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class StartApp {
    private static final String TAG = StartApp.class.getSimpleName();

    /**
     * Key passed to StartAppSDK.init; it stays empty until init accepts a key.
     */
    static String mAppKey = "";
    /**
     * Becomes true only after StartAppSDK.init returns, so it stays false if that call throws;
     * nothing in this class sets it back to false.
     */
    static boolean b_init = false;
    /**
     * One banner is shared by the top and bottom methods: whichever runs first creates it and
     * fixes its position, and later calls only re-show that same view.
     */
    private static Banner startAppBanner = null;
    static StartApp instance = null;

    /**
     * The cast requires the Cocos2d-x context to be an Activity; any other context type throws
     * ClassCastException here.
     */
    private static Activity getCurrentActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    private static Context getCurrentContext() {
        return Cocos2dxActivity.getContext();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    static StartApp getInstance() {
        if (instance == null) {
            instance = new StartApp();
        }
        return instance;
    }

    public static void init(String key) {
        // Outside testing mode a null or empty key returns early and leaves b_init false, so every
        // ad call stays a no-op; in testing mode the argument is ignored, even when null.
        if (!Module.APP_TESTING && (key == null || key.length() == 0))
            return;

        mAppKey = Module.APP_TESTING ? Module.START_APP_TESTING_KEY : key;
        Log.d(TAG, "init with key " + mAppKey);

        StartAppSDK.init(getCurrentActivity(), mAppKey, false);

        b_init = true;
        Log.d(TAG, "init successfully");
    }

    /**
     * Reports only that init has run, not that an interstitial is loaded.
     */
    public static boolean isInterstitialAvailable() {
        return b_init;
    }

    /**
     * Nothing is preloaded; showInterstitial builds its own ad object on each call.
     */
    public static void loadInterstitial() {
    }

    public static void showInterstitial() {
        if (b_init) {
            Log.d(TAG, "calling showInterstitial");

            // A new StartAppAd per call, so no ad state carries over between calls.
            final StartAppAd startAppAd = new StartAppAd(getCurrentActivity());

            startAppAd.showAd(new AdDisplayListener() {

                /**
                 * Notify that the ad has been dismissed.
                 * @param ad - StartApp Ad object;
                 */
                public void adHidden(Ad ad) {
                    Log.d(TAG, "Interstitial adHidden");
                }

                /**
                 * Notify that the ad has been displayed.
                 * @param ad - StartApp Ad object;
                 */
                public void adDisplayed(Ad ad) {
                    Log.d(TAG, "Interstitial adDisplayed");
                    // The reward is reported as soon as the interstitial is displayed, before it
                    // is clicked or dismissed.
                    JNIStartAppOnInterstitialAdRewarded();
                }

                /**
                 * Notify that the ad has been clicked.
                 * @param ad - StartApp Ad object;
                 */
                public void adClicked(Ad ad) {
                    Log.d(TAG, "Interstitial adClicked");
                }

                /**
                 * Notify that one of the displayAd methods has failed to display an ad to the user.
                 * @param ad - StartApp Ad object;
                 */
                public void adNotDisplayed(Ad ad) {
                    Log.d(TAG, "Interstitial adNotDisplayed");
                }
            });
        }
    }

    public static boolean isVideoAvailable() {
        return b_init;
    }

    public static void loadVideo() {
    }

    public static void showVideo() {
        if (b_init) {
            Log.d(TAG, "calling showVideo");

            // Fresh ad object per call; the completion listener is attached before loadAd so
            // completion is caught for this load.
            final StartAppAd rewardedVideo = new StartAppAd(getCurrentActivity());
            rewardedVideo.setVideoListener( new VideoListener() {
                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted");
                    // Only a completed video reports a reward; a video that is not completed
                    // reports nothing to native code.
                    JNIStartAppOnRewardedVideoAdRewarded();
                }
            });

            rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
                public void onReceiveAd(Ad ad) {
                    Log.d(TAG, "onReceiveAd");
                    // Showing happens from the load callback, so the video appears only after a
                    // successful load.
                    rewardedVideo.showAd();
                }

                public void onFailedToReceiveAd(Ad ad) {
                    // A load failure is only logged; native code is not told.
                    Log.e(TAG, "Failed to load rewarded video with reason: " + ad.getErrorMessage());
                }
            });
        }
    }

    public static void showOfferWall() {
        if (b_init) {
            // Logs only; no offer wall is shown by this class.
            Log.d(TAG, "calling showOfferWall");
        }
    }

    public static void showBanner_Top() {
        if (b_init) {
            // Banner creation and view changes are posted to the UI thread through runOnUiThread.
            getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The first call creates the banner and attaches it; later calls reuse it.
                    if (startAppBanner == null) {
                        startAppBanner = new Banner(getCurrentContext(), new BannerListener() {
                            @Override
                            public void onReceiveAd(View view) {
                                Log.d(TAG, "showBanner_Top onReceiveAd");
                            }

                            @Override
                            public void onFailedToReceiveAd(View view) {
                                Log.d(TAG, "showBanner_Top onFailedToReceiveAd");
                            }

                            @Override
                            public void onClick(View view) {
                                Log.d(TAG, "showBanner_Top onClick");
                            }
                        });

                        FrameLayout.LayoutParams bannerParameters = new  FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Wrap-content size, pinned to the top edge and centred horizontally.
                        bannerParameters.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        // addContentView adds the banner over the existing content view instead of
                        // replacing it.
                        getCurrentActivity().addContentView(startAppBanner, bannerParameters);
                    } else {
                        // The banner is already attached, so it reappears where it was first
                        // placed, even if that was the bottom.
                        startAppBanner.showBanner();
                    }
                }
            });
        }
    }

    public static void showBanner_Bottom() {
        if (b_init) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (startAppBanner == null) {
                        startAppBanner = new Banner(getCurrentActivity(), new BannerListener() {
                            @Override
                            public void onReceiveAd(View view) {
                                Log.d(TAG, "showBanner_Bottom onReceiveAd");
                            }

                            @Override
                            public void onFailedToReceiveAd(View view) {
                                Log.d(TAG, "showBanner_Bottom onFailedToReceiveAd");
                            }

                            @Override
                            public void onClick(View view) {
                                Log.d(TAG, "showBanner_Bottom onClick");
                            }
                        });

                        FrameLayout.LayoutParams bannerParameters = new  FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                        // Same as the top variant, but anchored to the bottom edge.
                        bannerParameters.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        getCurrentActivity().addContentView(startAppBanner, bannerParameters);
                    } else {
                        // Reuses the existing banner in its original position, which may be the
                        // top.
                        startAppBanner.showBanner();
                    }
                }
            });
        }
    }

    public static void hideBanner() {
        if (b_init) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // A no-op until one of the show methods has created the banner.
                    if (startAppBanner != null) {
                        startAppBanner.hideBanner();
                    }
                }
            });
        }
    }

    /**
     * Bodies come from native code; calling these with no native implementation linked throws
     * UnsatisfiedLinkError.
     */
    public static native void JNIStartAppOnInterstitialAdRewarded();
    public static native void JNIStartAppOnRewardedVideoAdRewarded();
}
