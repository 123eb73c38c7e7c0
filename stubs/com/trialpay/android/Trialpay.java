// Stand-in for the TrialPay SDK (the ad service is not served here). initApp keeps the app key and
// user ID; credit keeps a reward and tells the rewards listener one is available, and showRewards
// hands each kept reward to it; events come from createEvent (see TrialpayEvent).
package com.trialpay.android;

import android.app.Activity;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Trialpay {
    public interface RewardsListener {
        void onRewardAvailable();

        void onReward(String currencyName, int amount);
    }

    public interface EventListener {
        boolean shouldOpen(TrialpayEvent event);

        void openFlow(TrialpayEvent event, String flowType);

        void onClosed(TrialpayEvent event);

        void onUnavailable(TrialpayEvent event);
    }

    public static String appKey = null;
    public static String userId = null;

    static EventListener eventListener = null;
    private static RewardsListener rewardsListener = null;
    private static final List<Map.Entry<String, Integer>> rewards = new ArrayList<>();

    public static void initApp(Activity activity, String appKey, String userId) {
        Trialpay.appKey = appKey;
        Trialpay.userId = userId;
    }

    public static void setRewardsListener(RewardsListener listener) {
        rewardsListener = listener;
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public static TrialpayEvent createEvent(String name) {
        return new TrialpayEvent(name);
    }

    public static void credit(String currencyName, int amount) {
        rewards.add(new SimpleEntry<>(currencyName, amount));
        rewardsListener.onRewardAvailable();
    }

    public static void showRewards() {
        for (Map.Entry<String, Integer> reward : rewards)
            rewardsListener.onReward(reward.getKey(), reward.getValue());
        rewards.clear();
    }
}
