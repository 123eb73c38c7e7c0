// Stand-in for the NativeX SDK's ad event listener (the ad service is not served here).
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.mraid.AdInfo;

public interface OnAdEventV2 {
    void onEvent(AdEvent eventType, AdInfo adInfo, String message);
}
