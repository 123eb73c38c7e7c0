// Stand-in for the StartApp SDK's ad (the ad service is not served here). showAd(listener) displays
// an interstitial, or reports it not displayed while notDisplayed is set; loadAd receives a video,
// or fails with loadError while that is set; showAd() plays the loaded video to its end.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public static boolean notDisplayed = false;
    public static String loadError = null;

    public enum AdMode {
        REWARDED_VIDEO
    }

    private VideoListener videoListener = null;
    private boolean loaded = false;

    public StartAppAd(Context context) {
    }

    public void showAd(AdDisplayListener listener) {
        if (notDisplayed)
            listener.adNotDisplayed(this);
        else
            listener.adDisplayed(this);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        errorMessage = loadError;
        loaded = loadError == null;
        if (loaded)
            listener.onReceiveAd(this);
        else
            listener.onFailedToReceiveAd(this);
    }

    public void showAd() {
        if (!loaded)
            return;
        Log.d("StartApp", "playing video");
        loaded = false;
        if (videoListener != null)
            videoListener.onVideoCompleted();
    }
}
