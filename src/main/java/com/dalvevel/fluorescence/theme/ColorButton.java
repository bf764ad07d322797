/*
 * A button that records which background, text-color and link-color theme attributes its XML
 * declared, and re-resolves them against whatever Resources.Theme is passed to setTheme, so one
 * view can switch themes at runtime. getView hands back the button itself, letting code that holds
 * only a ColorUiInterface reach the view.
 */
package com.dalvevel.fluorescence.theme;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

public class ColorButton  extends AppCompatButton implements ColorUiInterface {

    /**
     * Each attr_ field starts at -1, which setTheme reads as 'not declared' and skips.
     */
    private int attr_drawable = -1;
    private int attr_textAppearance = -1;
    private int attr_textColor = -1;
    private int attr_textLinkColor = -1;

    /**
     * Created from code, every attr_ field stays -1, so setTheme changes nothing.
     */
    public ColorButton(Context context) {
        super(context);
    }
    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attr_drawable = ViewAttributeUtil.getBackgroundAttibute(attrs);
        this.attr_textColor = ViewAttributeUtil.getTextColorAttribute(attrs);
        this.attr_textLinkColor = ViewAttributeUtil.getTextLinkColorAttribute(attrs);
    }
    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attr_drawable = ViewAttributeUtil.getBackgroundAttibute(attrs);
        this.attr_textColor = ViewAttributeUtil.getTextColorAttribute(attrs);
        this.attr_textLinkColor = ViewAttributeUtil.getTextLinkColorAttribute(attrs);
    }


    @Override
    public void setTheme(Resources.Theme theme) {
        Log.d("COLOR","id = " +getId());
        // Each attribute is applied on its own; one that is missing leaves that part of the
        // current look as it is.
        if (this.attr_drawable != -1) {
            ViewAttributeUtil.applyBackgroundDrawable(this, theme, this.attr_drawable);
        }
        if (this.attr_textColor != -1) {
            ViewAttributeUtil.applyTextColor(this, theme, this.attr_textColor);
        }
        if (this.attr_textLinkColor != -1) {
            ViewAttributeUtil.applyTextLinkColor(this, theme, this.attr_textLinkColor);
        }

    }

    @Override
    public View getView() {
        return this;
    }
}
