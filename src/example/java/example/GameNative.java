/*
 * Turns each native callback from the four ad bridges into a string of the form Name(arg, ...) and
 * appends it to one shared list, which the game run and the tests read to see what the bridges
 * reported. The nested classes only forward their name and arguments to receive, so formatting and
 * recording happen in one place and every callback has the same text form.
 */
package example;

import module.FyberAd;
import module.NativeX;
import module.StartApp;
import module.TrialPayAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game's native side: receives every JNI callback of the four bridges, prints it and keeps it
 * in received. Under Robolectric these are shadows of the bridges' native methods, registered in
 * robolectric.properties.
 */
public class GameNative {
    /**
     * Static and shared by every activity and test in the process. It only grows here, so callers
     * must clear it (BridgeTest does so before each test) or count callbacks left from earlier
     * runs.
     */
    public static final List<String> received = new ArrayList<>();

    static void receive(String callback, Object... arguments) {
        // Arrays.toString gives "[true]" or "[]", and the regex strips only the outer brackets. So
        // ("X", true) becomes "X(true)", ("X", 2) becomes "X(2)", and no arguments gives "X()".
        // Tests compare against these exact strings.
        String call = callback + "(" + Arrays.toString(arguments).replaceAll("^\\[|\\]$", "") + ")";
        System.out.println("native <- " + call);
        received.add(call);
    }

    @Implements(FyberAd.class)
    public static class FyberAdNative {
        @Implementation
        protected static void JNIFyberOnOfferwallInitSuccess() {
            receive("JNIFyberOnOfferwallInitSuccess");
        }

        @Implementation
        protected static void JNIFyberOnRewardedVideoAdRewarded() {
            receive("JNIFyberOnRewardedVideoAdRewarded");
        }

        @Implementation
        protected static void JNIFyberOnVideoAvailabilityChanged(boolean available) {
            receive("JNIFyberOnVideoAvailabilityChanged", available);
        }

        @Implementation
        protected static void JNIFyberOnInterstitialAvailability(boolean available) {
            receive("JNIFyberOnInterstitialAvailability", available);
        }

        @Implementation
        protected static void JNIFyberOnInterstitialAdClicked() {
            receive("JNIFyberOnInterstitialAdClicked");
        }
    }

    @Implements(NativeX.class)
    public static class NativeXNative {
        @Implementation
        protected static void JNINativeXOnOfferwallInitSuccess() {
            receive("JNINativeXOnOfferwallInitSuccess");
        }

        @Implementation
        protected static void JNINativeXOnVideoAvailabilityChanged(boolean available) {
            receive("JNINativeXOnVideoAvailabilityChanged", available);
        }

        @Implementation
        protected static void JNINativeXAdCredited(int amount) {
            receive("JNINativeXAdCredited", amount);
        }
    }

    @Implements(StartApp.class)
    public static class StartAppNative {
        @Implementation
        protected static void JNIStartAppOnInterstitialAdRewarded() {
            receive("JNIStartAppOnInterstitialAdRewarded");
        }

        @Implementation
        protected static void JNIStartAppOnRewardedVideoAdRewarded() {
            receive("JNIStartAppOnRewardedVideoAdRewarded");
        }
    }

    @Implements(TrialPayAd.class)
    public static class TrialPayAdNative {
        @Implementation
        protected static void JNITrialPayOnOfferwallInitSuccess() {
            receive("JNITrialPayOnOfferwallInitSuccess");
        }

        @Implementation
        protected static void JNITrialPayOnOfferwallAdCredited(int credit) {
            receive("JNITrialPayOnOfferwallAdCredited", credit);
        }
    }
}
