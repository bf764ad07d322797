/*
 * Shows a modal upgrade progress dialog from one shared instance. getInstance rebinds the context
 * on every call, and setShow builds the dialog with its confirm button disabled. setProgress moves
 * the bar, and setProgressComplete fills it, shows the success text and enables the button, whose
 * click dismisses the dialog. setProgressComplete reaches the button through dialog, so setShow
 * has to run first.
 */
package com.dalvevel.fluorescence.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.theme.ColorButton;

public class UpgradeDialog {

    private Context mContext;

    private AlertDialog dialog;

    private TextView tvMessage;

    private ProgressBar progressBar;

    private static UpgradeDialog dialogInstance;

    /**
     * Each call overwrites the stored context, so the next setShow inflates and builds the dialog
     * with the latest caller's context.
     */
    public static UpgradeDialog getInstance(Context context) {
        if (dialogInstance == null) {
            dialogInstance = new UpgradeDialog();
        }
        dialogInstance.mContext = context;
        return dialogInstance;
    }

    public void setShow() {
        View view = View.inflate(mContext, R.layout.upgrade_dialog_view, null);
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCancelable(false);
        dialog.show();
        // Setting the content after show() replaces the layout that AlertDialog installs when it
        // is first shown.
        dialog.getWindow().setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wl.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // LayoutParams sizes are in pixels, so the dialog covers a fixed pixel area whatever the
        // screen density.
        wl.width = 545;
        wl.height = 300;
        window.setAttributes(wl);
        // 确认按钮
        ColorButton btnSure = (ColorButton) view.findViewById(R.id.btnSure);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出
                dialog.dismiss();
            }
        });
        // Together with setCancelable(false), this keeps the user from closing the dialog until
        // setProgressComplete enables the button.
        btnSure.setEnabled(false);
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setProgressComplete() {
        if (progressBar != null) {
            progressBar.setProgress(100);
        }

        if (tvMessage != null) {
            tvMessage.setText(mContext.getString(R.string.upgradeSuccess));
        }

        dialog.findViewById(R.id.btnSure).setEnabled(true);
    }

    public void setDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
