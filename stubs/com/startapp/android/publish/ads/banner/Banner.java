// Stand-in for the StartApp SDK's banner (the ad service is not served here): a plain View that
// tells its listener it received an ad; showBanner and hideBanner change its visibility.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context, BannerListener listener) {
        super(context);
        listener.onReceiveAd(this);
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
