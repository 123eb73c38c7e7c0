// Stand-in for the StartApp SDK's ad (the ad service is not served here).
package com.startapp.android.publish.adsCommon;

public class Ad {
    String errorMessage = null;

    public String getErrorMessage() {
        return errorMessage;
    }
}
