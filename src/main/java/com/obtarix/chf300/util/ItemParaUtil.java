/*
 * Static helpers for item parameters: a check of a name against a fixed set of eight names, and
 * the reference text shown for an item, taken from its minimum.
 */
package com.obtarix.chf300.util;

import android.text.TextUtils;

import com.obtarix.chf300.database.ItemPara;

public class ItemParaUtil {
    public static boolean isSpecificItemPara240315(String paraName) {
        if (TextUtils.isEmpty(paraName))
            return false;
        // Exact, case-sensitive matches only, so "amh" or "AMH " with a trailing space gives
        // false.
        boolean isTrue = paraName.equals("AMH") || paraName.equals("Vitamin D") || paraName.equals("LH") || paraName.equals("PRL")
                || paraName.equals("Prog") || paraName.equals("FSH") || paraName.equals("E2") || paraName.equals("Testo");
        return isTrue;
    }

    public static String showItemParaRef240315(ItemPara item) {
        // A null item shows "-"; otherwise getMin() is returned unchanged.
        if (item == null)
            return "-";
        return item.getMin();
    }
}
