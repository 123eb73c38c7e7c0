// Stand-in for the NativeX SDK's ad events (the ad service is not served here).
package com.nativex.monetization.enums;

public enum AdEvent {
    FETCHED, DISPLAYED, DISMISSED
}
