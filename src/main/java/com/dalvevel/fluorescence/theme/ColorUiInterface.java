/*
 * Contract for views that restyle themselves from a Resources.Theme and expose their View.
 */
package com.dalvevel.fluorescence.theme;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {
    public void setTheme(Resources.Theme theme);
    public View getView();
}
