// Stand-in for the Fyber SDK's entry point (the ad service is not served here): start() keeps and
// logs what the SDK was started with, so that a run can see it.
package com.fyber;

import android.app.Activity;
import android.util.Log;

public class Fyber {
    public static String startedAppId = null;
    public static String startedUserId = null;
    public static String startedSecurityToken = null;

    private final String appId;
    private String userId = null;
    private String securityToken = null;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public void start() {
        startedAppId = appId;
        startedUserId = userId;
        startedSecurityToken = securityToken;
        Log.d("Fyber", "started with app ID " + appId + ", user ID " + userId + ", security token " + securityToken);
    }
}
