// Stand-in for the Huashi USB ID-card reader SDK (vendor jar and native library, not served): a
// reader with no device attached, unless a run lays a card on it with putCard. Calls return 1 on
// success and 0 otherwise.
package com.huashi.otg.sdk;

import android.content.Context;
import android.os.Handler;

public class HsOtgApi {
    private static HSIDCardInfo card;
    private boolean opened;

    public HsOtgApi(Handler handler, Context context) {
    }

    /** A card on the reader (the reader counts as attached), or none with null. */
    public static void putCard(HSIDCardInfo info) {
        card = info;
    }

    public int init() {
        opened = card != null;
        return opened ? 1 : 0;
    }

    public int Authenticate(int firstWait, int secondWait) {
        return opened && card != null ? 1 : 0;
    }

    public int ReadCard(HSIDCardInfo info, int firstWait, int secondWait) {
        if (!opened || card == null) {
            return 0;
        }
        info.setPeopleName(card.getPeopleName());
        info.setIDCard(card.getIDCard());
        return 1;
    }
}
