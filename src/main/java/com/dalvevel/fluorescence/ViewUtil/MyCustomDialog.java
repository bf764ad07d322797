/*
 * Dialog that shows a given view, centered, with a width and height that are multiplied by the
 * screen density when the dialog is created.
 */
package com.dalvevel.fluorescence.ViewUtil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyCustomDialog extends Dialog {
    /**
     * Defaults used until setWidth or setHeight is called.
     */
    private static int default_width = 280;
    private static int default_height = 180;
    private int width = default_width;
    private int height = default_height;
    /**
     * Read once in each constructor from the context's display metrics.
     */
    private float density;
    private View view;

    public MyCustomDialog(Context context) {
        super(context);
        density = getDensity(context);
    }

    public MyCustomDialog(Context context, View view) {
        super(context);
        this.view = view;
        density = getDensity(context);
    }

    public MyCustomDialog(Context context, View view, int theme) {
        super(context, theme);
        this.view = view;
        density = getDensity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(view);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Converted here in onCreate, so setWidth and setHeight only take effect if called before
        // the dialog is first shown; a width of 280 at density 2.0 gives 560 pixels.
        lp.width = (int) (width * density);
        lp.height = (int) (height * density);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private float getDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return density;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
