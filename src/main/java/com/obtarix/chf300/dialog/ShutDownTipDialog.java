/*
 * Shows a non-cancellable shutdown notice with a countdown that starts at 4 and drops by one per
 * MyCircleTimer tick. At zero it replaces the text with a final message. The dialog is registered
 * on EventBus from view creation until view destruction, and a FLAG_ACTION_UP event stops the
 * timer and closes it.
 */
package com.obtarix.chf300.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.Thread.MyCircleTimer;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.event.CommonEvent;
import com.obtarix.chf300.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.obtarix.chf300.event.EventCode;

public class ShutDownTipDialog extends BaseDialogFragment {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvContent)
    TextView tvContent;
    private Unbinder unbinder;

    /**
     * The remaining count shown in the tip; only the timer callback changes it.
     */
    private int count = 4;


    // 获取布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_shutdown, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        initData();
    }


    @Override
    public void onStart() {
        //调整窗口大小
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Integer math: on a 1080 x 1920 screen this gives 1080 / 10 * 9 = 972 wide and 1920 / 10
        // * 3 = 576 high.
        params.width = ScreenUtils.getScreenWidth(getActivity()) / 10 * 9;
        params.height = ScreenUtils.getScreenHeight(getActivity()) / 10 * 3;
        getDialog().getWindow().setAttributes(params);

        getDialog().setCancelable(false);

        super.onStart();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters what initData registered, tying the subscription to the view's lifetime.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

    }

    private void initData() {
        EventBus.getDefault().register(this);
        // Shows the starting count before the first tick.
        tvContent.setText(String.format(getString(R.string.shutdown_tip), "" + count));

        MyCircleTimer.getInstance().setCircleTimerStart(new MyCircleTimer.TimerOutCallBack() {
            @Override
            public void timerPeriod() {
                try {
                    // View updates are posted to the UI thread. If getActivity() is null after
                    // detach, the exception is caught and printed.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            count--;
                            // Trace: successive ticks take 4 to 3, 2 and 1, then 0. At 0 it shows
                            // shutdown_tip1 and cancels the timer, so the count stops.
                            if (count > 0)
                                tvContent.setText(String.format(getString(R.string.shutdown_tip), "" + count));
                            else {
                                tvContent.setText(R.string.shutdown_tip1);
                                MyCircleTimer.getInstance().setTimerCancel();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * 处理事件
     * 线程 主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent commonEvent) {
        // Codes other than FLAG_ACTION_UP are ignored.
        switch (commonEvent.code) {
            case EventCode.FLAG_ACTION_UP:
                // Cancels first, so no tick runs after dismissal.
                MyCircleTimer.getInstance().setTimerCancel();
                dismissAllowingStateLoss();
                break;
        }
    }


}
