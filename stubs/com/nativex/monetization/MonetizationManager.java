// Stand-in for the NativeX SDK (the ad service is not served here). createSession answers the
// session listener, failing while sessionError is set; fetchAd makes a placement ready and sends
// FETCHED, also when it was ready already; showReadyAd shows a ready ad, which closes at once
// (DISPLAYED, then DISMISSED); credit hands rewards to the reward listener, as a redeem.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class MonetizationManager {
    public static String sessionAppId = null;
    public static String sessionError = null;
    public static final Set<NativeXAdPlacement> ready = EnumSet.noneOf(NativeXAdPlacement.class);

    private static RewardListener rewardListener = null;

    public static void createSession(Context context, String appId, SessionListener listener) {
        sessionAppId = appId;
        if (sessionError != null)
            listener.createSessionCompleted(false, false, sessionError);
        else
            listener.createSessionCompleted(true, true, "session created for " + appId);
    }

    public static void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public static boolean isAdReady(NativeXAdPlacement placement) {
        return ready.contains(placement);
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        ready.add(placement);
        listener.onEvent(AdEvent.FETCHED, new AdInfo(placement), "fetched " + placement);
    }

    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        if (!ready.remove(placement))
            return;
        Log.d("NativeX", "showing " + placement);
        listener.onEvent(AdEvent.DISPLAYED, new AdInfo(placement), "displayed " + placement);
        listener.onEvent(AdEvent.DISMISSED, new AdInfo(placement), "dismissed " + placement);
    }

    public static void credit(Reward... rewards) {
        rewardListener.onRedeem(new RedeemRewardData(Arrays.asList(rewards)));
    }
}
