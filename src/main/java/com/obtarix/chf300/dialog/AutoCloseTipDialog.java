/*
 * A non-cancellable tip dialog that a shared repeating timer closes. The timer starts once the
 * view exists and is cancelled both on timeout and when the view is destroyed.
 */
package com.obtarix.chf300.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obtarix.chf300.R;
import com.obtarix.chf300.Thread.AutoCloseTimer;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.util.ScreenUtils;

/**
 * The tip that a cancelled test was stopped; it closes by itself after three seconds.
 */
public class AutoCloseTipDialog extends BaseDialogFragment {

    private int count = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_auto_close_tip, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept here so the callback does not call getActivity() later, which returns null once the
        // fragment is detached.
        final Activity activity = getActivity();
        AutoCloseTimer.getInstance().setCircleTimerStart(new AutoCloseTimer.TimerOutCallBack() {
            @Override
            public void timerPeriod() {
                // With count 3, ticks one to three only decrement it (3, 2, 1 to 0); the fourth
                // tick finds 0, not above 0, and closes the dialog.
                if (count-- > 0) {
                    return;
                }
                // Cancelled before dismissing so that later ticks cannot request a second
                // dismissal.
                AutoCloseTimer.getInstance().setTimerCancel();
                // runOnUiThread makes the dismissal run on the main thread, whatever thread the
                // timer ticks on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Integer division comes first: a 1280 px screen gives 128 * 9.5 = 1216 px, and so does
        // 1285 px.
        params.width = (int) ((ScreenUtils.getScreenWidth(getActivity()) / 10) * 9.5);
        getDialog().getWindow().setAttributes(params);
        // Back and outside touches cannot close it, so only the timer does.
        getDialog().setCancelable(false);
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer if the dialog goes away some other way, so no tick fires against a
        // destroyed view.
        AutoCloseTimer.getInstance().setTimerCancel();
    }
}
