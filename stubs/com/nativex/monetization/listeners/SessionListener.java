// Stand-in for the NativeX SDK's session listener (the ad service is not served here).
package com.nativex.monetization.listeners;

public interface SessionListener {
    void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String message);
}
