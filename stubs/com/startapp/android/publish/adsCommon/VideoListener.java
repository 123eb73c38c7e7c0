// Stand-in for the StartApp SDK's video listener (the ad service is not served here).
package com.startapp.android.publish.adsCommon;

public interface VideoListener {
    void onVideoCompleted();
}
