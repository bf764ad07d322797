/*
 * Keeps a single horizontal progress dialog whose bar advances on its own. show() starts
 * MyCircleTimer, each tick posts message 256 to mHandler, and the handler adds one percent,
 * stopping at 99. cancel() dismisses the dialog, stops the timer and clears the singleton, so the
 * next getInstance builds a new dialog with the context passed to it. Until then, the context from
 * the first call is kept.
 */
package com.dalvevel.fluorescence.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.MyCircleTimer;

public class MyProgressDialog {

    private ProgressDialog pdialog;
    private static MyProgressDialog instance;

    /**
     * Tick count shown as the bar's value. It starts at 0 for each instance, and because cancel()
     * drops the instance, each new dialog starts at 0 again.
     */
    int Progress = 0;
    /**
     * Created without a looper argument, so it runs on the thread that built this object. The
     * timer callback posts here instead of touching the dialog itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 256:
                    Progress++;
                    if (Progress > 99) {
                        Progress = 99;
                    }
                    pdialog.setProgress(Progress);
                    break;
            }
        }
    };

    private MyProgressDialog(Context context) {
        pdialog = new ProgressDialog(context, 0);
    }

    /**
     * The context is used only when no instance exists; later calls return the existing dialog
     * whatever context is passed.
     */
    public static MyProgressDialog getInstance(Context context) {
        if (instance == null) {
            instance = new MyProgressDialog(context);
        }
        return instance;
    }

    public void show() {
        // The button and the cancel listener are set on each show(), and both end in cancel(),
        // which tears down the singleton.
        pdialog.setButton("cancel", new DialogInterface.OnClickListener() { // 点击取消按钮时,关闭对话框并停止计时
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // dialog.cancel() also fires the OnCancelListener below, which calls cancel() as
                // well.
                cancel();
            }
        });

        // 点击自身取消时,维护自身数据
        pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel();
            }
        });
        // 不能通过返回键取消
        pdialog.setCancelable(false);
        // 触摸 dialog 之外的地方,不会取消 dialog
        pdialog.setCanceledOnTouchOutside(false);
        // 设置ProgressDialog的最大进度
        pdialog.setMax(100);
        // 设置ProgressDialog显示的信息
        pdialog.setMessage(pdialog.getContext().getString(R.string.update));
        // 设置ProgressDialog显示的风格
        pdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置ProgressDialog的初始进度
        pdialog.setProgress(0);
        // 显示ProgressDialog
        pdialog.show();

        MyCircleTimer.getInstance().setCircleTimerStart(new MyCircleTimer.TimerOutCallBack() {
            @Override
            public void timerPeriod() {
                mHandler.sendEmptyMessage(256);
            }
        }, 110);
    }

    /**
     * The only place the bar is set to 100; the handler's counter never goes above 99.
     */
    public void setMaxProgress() {
        pdialog.setProgress(100);
    }

    /**
     * Clearing instance makes the next getInstance create a new dialog.
     */
    public void cancel() {
        pdialog.dismiss();
        MyCircleTimer.getInstance().setTimerCancel();
        instance = null;
    }
}
