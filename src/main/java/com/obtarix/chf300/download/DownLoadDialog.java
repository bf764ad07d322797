/*
 * Shows a fixed-size, non-cancelable landscape dialog with a message, a progress bar from 0 to 100
 * and a confirm button. The button stays disabled until the download completes. getInstance
 * returns one shared object and swaps in the current Context each time. setShow must run before
 * setText, setButtonEnable or setProgressComplete, because those use the dialog it creates.
 * setProgress is ignored until the bar exists.
 */
package com.obtarix.chf300.download;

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

public class DownLoadDialog {
    private AlertDialog dialog;
    private Context mContext;
    private ProgressBar progressBar;
    private TextView tvMessage;

    private static DownLoadDialog dialogInstance = null;


    /**
     * Each call replaces the stored Context, so the next setShow inflates its views with the most
     * recent caller's Context.
     */
    public static DownLoadDialog getInstance(Context mContext) {
        if (dialogInstance == null)
            dialogInstance = new DownLoadDialog();
        dialogInstance.mContext = mContext;
        return dialogInstance;
    }

    public void setShow() {
        View view = View.inflate(mContext, R.layout.upgrade_dialog_view, null);
        // Each setShow creates a new AlertDialog and replaces the reference to the previous one.
        dialog = (new AlertDialog.Builder(mContext)).create();
        dialog.setCancelable(false);
        dialog.show();
        // The content view is set after show(), once the window exists, and replaces the default
        // AlertDialog layout.
        dialog.getWindow().setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attr.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // LayoutParams sizes are in pixels, so 650 by 350 is the same on every screen density.
        attr.width = 650;
        attr.height = 350;
        window.setAttributes(attr);

        final Button btnSure = (Button) view.findViewById(R.id.btnSure);

        tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(R.string.DownLoading);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // With a maximum of 100, setProgress expects a percentage.
        progressBar.setMax(100);
        progressBar.setProgress(0);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Disabled so that, since the dialog cannot be cancelled, the user cannot close it before
        // setProgressComplete or setButtonEnable(true).
        btnSure.setEnabled(false);
    }

    public void setProgress(int progress) {
        if (progressBar != null)
            progressBar.setProgress(progress);

    }

    public void setProgressComplete() {
        if (progressBar != null)
            progressBar.setProgress(100);
        if(tvMessage!=null) tvMessage.setText(mContext.getString(R.string.DownLoadingSuccess));
        dialog.findViewById(R.id.btnSure).setEnabled(true);
    }

    public void setText(String text) {
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(text);
    }

    public void setButtonEnable(boolean enable) {
        dialog.findViewById(R.id.btnSure).setEnabled(enable);
    }

    public void setDismiss() {
        if (dialog != null)
            dialog.dismiss();
    }
}
