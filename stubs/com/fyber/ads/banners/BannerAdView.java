// Stand-in for the Fyber SDK's banner view (the ad service is not served here): a plain View whose
// load() answers later, on the UI thread, onAdLoaded, or onAdError while loadError is set.
package com.fyber.ads.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerAdView extends View implements BannerAd {
    public static String loadError = null;

    private BannerAdListener listener = null;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView withListener(BannerAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void load() {
        final String error = loadError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null)
                    listener.onAdError(BannerAdView.this, error);
                else
                    listener.onAdLoaded(BannerAdView.this);
            }
        });
    }
}
