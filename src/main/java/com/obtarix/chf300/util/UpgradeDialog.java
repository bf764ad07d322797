/*
 * Shows a modal upgrade progress dialog through one shared instance. Callers get the instance with
 * getInstance, then call setShow, then feed setProgress, and finish with setProgressComplete. The
 * OK button stays disabled and the dialog cannot be cancelled until completion enables the button.
 * setDismiss closes the dialog early.
 */
package com.obtarix.chf300.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtarix.chf300.R;

public class UpgradeDialog {
    private static UpgradeDialog dialogInstance = null;
    private Context mContext;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView tvMessage;

    /**
     * The same object is returned each time, but its Context is replaced on every call, so the
     * last caller's Context is used for inflating views and reading strings.
     */
    public static UpgradeDialog getInstance(Context mContext) {
        if (dialogInstance == null)
            dialogInstance = new UpgradeDialog();
        dialogInstance.mContext = mContext;
        return dialogInstance;
    }

    /**
     * Each call builds a new dialog and replaces the stored view references. setProgressComplete
     * uses dialog without a null check, so setShow must run first.
     */
    public void setShow() {
        final View view = View.inflate(mContext, R.layout.upgrade_dialog_view, null);
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        //设定屏幕旋转方向为横向
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // The integer division happens before the multiplication: a 1920 px width gives 192*9.5 =
        // 1824, and a 1080 px height gives 108*3.8 = 410.
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) / 10 * 9.5); // 宽度
        params.height = (int) (ScreenUtils.getScreenHeight(mContext) / 10 * 3.8); // 高度
        window.setAttributes(params);
        Button btnSure = (Button) view.findViewById(R.id.btnSure);
        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Combined with setCancelable(false), this leaves the user no way to close the dialog
        // until setProgressComplete re-enables the button.
        btnSure.setEnabled(false);
    }

    /**
     * Calls made before setShow are silently ignored because progressBar is still null; the bar's
     * maximum is 100.
     */
    public void setProgress(int value) {
        if (progressBar != null)
            progressBar.setProgress(value);
    }

    public void setProgressComplete() {
        if (progressBar != null)
            progressBar.setProgress(100);
        if (tvMessage != null)
            tvMessage.setText(mContext.getString(R.string.upgradeSuccess));
        dialog.findViewById(R.id.btnSure).setEnabled(true);
    }

    public void setDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
