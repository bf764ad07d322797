/*
 * Builds centred, landscape, fixed-size dialogs from the dialog_two_button layout in three
 * variants: two buttons with callbacks, a sure button only, and no buttons. Each variant shows an
 * AlertDialog first, then swaps the window content for the inflated view and sizes the window from
 * the display metrics. Every dialog is non-cancelable, so the back key and outside taps do
 * nothing; only a button handler dismisses it.
 */
package com.dalvevel.fluorescence.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevel.fluorescence.R;

public class MyDialog {

    /**
     * have two buttons：sure cancel
     * @param context
     * @param content pop up contents
     * @param dialogInterface different button clicking by user has different callback.
     */
    public static void show(final Context context, String content, final MyDialogInterface dialogInterface){
        // Inflated without a parent; the view becomes the window's content only after the dialog
        // is shown.
        View view = View.inflate(context, R.layout.dialog_two_button, null);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        // Leaves the two buttons as the only way to close this dialog.
        dialog.setCancelable(false);
        dialog.show();
        // Content is replaced after show() because AlertDialog installs its own content when it is
        // first shown, which would overwrite a view set earlier.
        dialog.getWindow().setContentView(view);

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Keeps the screen in landscape, either way round by sensor, while the dialog's window is
        // showing.
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

        // Integer division runs before the multiply. A 1280 px width gives 1280/10 = 128, and 128
        // * 6.5 = 832; a width of 1285 also gives 832. An 800 px height gives 800/10*4 = 320.
        lp.width = (int)(context.getResources().getDisplayMetrics().widthPixels/10*6.5);
        lp.height = context.getResources().getDisplayMetrics().heightPixels/10*4;

        dialogWindow.setAttributes(lp);

        Button btnSure = (Button) view.findViewById(R.id.btnSure);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        TextView tvContent = (TextView)view.findViewById(R.id.tvContent);
        tvContent.setText(content);

        // add listener;
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null dialogInterface is allowed, as in exportLogo; both buttons then only
                // dismiss the dialog.
                if (dialogInterface != null) {
                    dialogInterface.okListener();
                }
                // The callback runs first, while the dialog is still showing, and the dialog is
                // dismissed after it returns.
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogInterface != null) {
                    dialogInterface.cancelListener();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same window setup at 55% width and half height: on 1280x800 it is 128*5.5 = 704 by
     * 400. Both buttons are hidden and the dialog cannot be cancelled. Nothing in this method
     * dismisses it, and no handle to it is returned.
     */
    public static void showOneNotDismiss(final Context context, String content){
        View view = View.inflate(context, R.layout.dialog_two_button, null);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(view);

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

        lp.width = (int)(context.getResources().getDisplayMetrics().widthPixels/10*5.5);
        lp.height = context.getResources().getDisplayMetrics().heightPixels/10*5;

        dialogWindow.setAttributes(lp);

        Button btnSure = (Button) view.findViewById(R.id.btnSure);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        TextView tvContent = (TextView)view.findViewById(R.id.tvContent);
        tvContent.setText(content);
        // With both buttons gone, only tvContent stays visible.
        btnCancel.setVisibility(View.GONE);
        btnSure.setVisibility(View.GONE);
    }

    /**
     * A single-button notice. The cancel button is hidden, and the sure button only dismisses the
     * dialog; no callback is taken.
     */
    public static void showSure(final Context context, String content){
        View view = View.inflate(context, R.layout.dialog_two_button, null);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(view);

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

        lp.width = (int)(context.getResources().getDisplayMetrics().widthPixels/10*5.5);
        lp.height = context.getResources().getDisplayMetrics().heightPixels/10*5;

        dialogWindow.setAttributes(lp);

        Button btnSure = (Button) view.findViewById(R.id.btnSure);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        TextView tvContent = (TextView)view.findViewById(R.id.tvContent);
        tvContent.setText(content);
        // Only btnSure gets a listener here, since the hidden cancel button cannot be clicked.
        btnCancel.setVisibility(View.GONE);

        // add listener;
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
