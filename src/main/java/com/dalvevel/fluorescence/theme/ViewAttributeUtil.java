package com.dalvevel.fluorescence.theme;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Reads which theme attribute ("?attr/...") a view's XML gives for a property, and applies that
 * attribute's value from a theme.
 */
public class ViewAttributeUtil {

    /**
     * The theme attribute id given for the property, or -1 when it is not set or set to a plain
     * value.
     */
    public static int getAttributeValue(AttributeSet attrs, int property) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // A matching attribute with a plain value does not end the scan. The first match whose
            // value starts with "?" returns.
            if (attrs.getAttributeNameResource(i) == property) {
                String value = attrs.getAttributeValue(i);
                // A theme reference is stored in the attribute set as "?" followed by the decimal
                // resource id. Plain values and "@" references are skipped and give -1.
                if (value != null && value.startsWith("?")) {
                    return Integer.parseInt(value.substring(1));
                }
            }
        }
        return -1;
    }

    public static int getBackgroundAttibute(AttributeSet attrs) {
        return getAttributeValue(attrs, android.R.attr.background);
    }

    public static int getTextColorAttribute(AttributeSet attrs) {
        return getAttributeValue(attrs, android.R.attr.textColor);
    }

    public static int getTextLinkColorAttribute(AttributeSet attrs) {
        return getAttributeValue(attrs, android.R.attr.textColorLink);
    }

    public static void applyBackgroundDrawable(ColorUiInterface view, Resources.Theme theme, int attr) {
        // The TypedArray holds a single entry, at index 0, for attr. It is recycled after use so
        // the array can be reused.
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
        view.getView().setBackground(ta.getDrawable(0));
        ta.recycle();
    }

    /**
     * view.getView() must be a TextView here and in applyTextLinkColor, otherwise the cast throws
     * ClassCastException.
     */
    public static void applyTextColor(ColorUiInterface view, Resources.Theme theme, int attr) {
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
        ((TextView) view.getView()).setTextColor(ta.getColorStateList(0));
        ta.recycle();
    }

    public static void applyTextLinkColor(ColorUiInterface view, Resources.Theme theme, int attr) {
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
        ((TextView) view.getView()).setLinkTextColor(ta.getColorStateList(0));
        ta.recycle();
    }
}
