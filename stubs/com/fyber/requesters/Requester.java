// Stand-in for the Fyber SDK's ad requests (the ad service is not served here): request() logs the
// format in requested and answers the callback with an intent for that ad, or with no fill or an
// error while the format is in noFill or errors.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.ads.AdFormat;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Requester {
    public static final List<AdFormat> requested = new ArrayList<>();
    public static final Set<AdFormat> noFill = EnumSet.noneOf(AdFormat.class);
    public static final Map<AdFormat, String> errors = new EnumMap<>(AdFormat.class);

    private final RequestCallback callback;
    private final AdFormat format;

    Requester(RequestCallback callback, AdFormat format) {
        this.callback = callback;
        this.format = format;
    }

    public void request(Context context) {
        requested.add(format);
        if (errors.containsKey(format))
            callback.onRequestError(new RequestError(errors.get(format)));
        else if (noFill.contains(format))
            callback.onAdNotAvailable(format);
        else
            callback.onAdAvailable(new Intent("com.fyber.ads." + format));
    }
}
