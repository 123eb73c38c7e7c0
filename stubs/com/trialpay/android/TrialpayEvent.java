// Stand-in for the TrialPay SDK's event (the ad service is not served here): fire() asks the event
// listener whether to open, then opens the offer flow and closes it, or reports the event
// unavailable when it has no offers (offers sets how many a new event has).
package com.trialpay.android;

public class TrialpayEvent {
    public static int offers = 1;

    private final String name;
    private final int offerCount = offers;

    TrialpayEvent(String name) {
        this.name = name;
    }

    public int getOfferCount() {
        return offerCount;
    }

    public void fire() {
        if (!Trialpay.eventListener.shouldOpen(this))
            return;
        if (offerCount == 0) {
            Trialpay.eventListener.onUnavailable(this);
            return;
        }
        Trialpay.eventListener.openFlow(this, name);
        Trialpay.eventListener.onClosed(this);
    }
}
