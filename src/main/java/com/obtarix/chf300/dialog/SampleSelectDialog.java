/*
 * Offers five sample-type buttons and picks the first one automatically when a countdown shown in
 * tvTime runs out. The caller passes the names with setContent before the view is created.
 * initData labels the buttons, publishes the array to PublicFuction.arraySample and starts the
 * shared MyCircleTimer. A button click, whether by the user or by the timeout, cancels the timer,
 * stores the chosen index in LAST_SAMPLE_INDEX and reports the name to the listener before the
 * dialog closes.
 */
package com.obtarix.chf300.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.Thread.MyCircleTimer;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.obtarix.chf300.util.ScreenUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

/**
 * 待测样品选择弹窗
 */
public class SampleSelectDialog extends BaseDialogFragment {

    private Unbinder unbinder;
    /**
     * Names set by setContent; when the array is non-empty it must hold at least five, one for
     * each button.
     */
    private String[] sampleType;

    private OnSelectSampleListener listener;

    TextView tvTime;
    Button btnSample1;
    Button btnSample2;
    Button btnSample3;
    Button btnSample4;
    Button btnSample5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_sample, container, false);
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
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Only the width is set, to nine tenths of the screen: 1280 pixels give 128 * 9 = 1152.
        // The height stays as laid out.
        params.width = ScreenUtils.getScreenWidth(getActivity()) / 10 * 9;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(false);
        super.onStart();
    }


    protected void onClick(View v) {
        // The countdown stops first so that a later tick cannot click again after the choice.
        MyCircleTimer.getInstance().setTimerCancel();
        CommonUtil.buzzer(getActivity());
        // These defaults apply to an id not listed below: index 0 with an empty name.
        int whichSample = 0;
        String sample = "";
        switch (v.getId()) {
            case R.id.btnSample1:
                sample = sampleType[0];
                whichSample = 0;
                break;
            case R.id.btnSample2:
                sample = sampleType[1];
                whichSample = 1;
                break;
            case R.id.btnSample3:
                sample = sampleType[2];
                whichSample = 2;
                break;
            case R.id.btnSample4:
                sample = sampleType[3];
                whichSample = 3;
                break;
            case R.id.btnSample5:
                sample = sampleType[4];
                whichSample = 4;
                break;

        }
        // SampleInfoDialogFragment writes this same key for its sample type spinner.
        SharedPreferencesUtils.getInstance(getActivity()).setIntData("LAST_SAMPLE_INDEX", whichSample);
        if (listener != null) {
            listener.onSelectSample(sample);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before unbinding, so ticks stop before tvTime and the buttons are
        // set to null.
        MyCircleTimer.getInstance().setTimerCancel();
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 设置所有数据
     */
    private void initData() {

        // Indexes 0 to 4 are read, so a non-empty array shorter than five throws here.
        if (sampleType != null && sampleType.length > 0) {
            btnSample1.setText(sampleType[0]);
            btnSample2.setText(sampleType[1]);
            btnSample3.setText(sampleType[2]);
            btnSample4.setText(sampleType[3]);
            btnSample5.setText(sampleType[4]);

            //待测样品名称过长时缩小按钮字号，使文字完整显示
            getStrLength(btnSample1, sampleType[0]);
            getStrLength(btnSample2, sampleType[1]);
            getStrLength(btnSample3, sampleType[2]);
            getStrLength(btnSample4, sampleType[3]);
            getStrLength(btnSample5, sampleType[4]);
            // SampleInfoDialogFragment later reads this array as its sample type choices.
            PublicFuction.arraySample = sampleType;
        }

        // Ticks are scheduled with a period argument of 1000, and each one is posted to the UI
        // thread because it changes views.
        MyCircleTimer.getInstance().setCircleTimerStart(new MyCircleTimer.TimerOutCallBack() {
            @Override
            public void timerPeriod() {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Counts down from the number shown: starting at 3, the ticks show 2,
                            // 1 and 0, and the fourth tick goes below zero and triggers the first
                            // sample.
                            int time = Integer.parseInt(tvTime.getText().toString());
                            time = time - 1;
                            if (time >= 0) {
                                tvTime.setText(String.valueOf(time));
                            } else {
                                MyCircleTimer.getInstance().setTimerCancel();
                                // The timeout goes through the normal click path, so its choice is
                                // stored and reported the same way as a tap.
                                btnSample1.performClick();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }

    private void getStrLength(Button button, String sampleSelect) {
        int length = sampleSelect.length();
        // Names longer than 15 characters get text size 18 so they fit, and shorter names keep the
        // layout size.
        if (length > 15) {
            button.setTextSize(18);
        }
    }

    /**
     * Stores the reference, which initData uses only if this is called before the view is created.
     */
    public void setContent(String[] sample) {
        this.sampleType = sample;
    }

    public void setOnSelectSampleListener(OnSelectSampleListener listener) {
        this.listener = listener;
    }

    public interface OnSelectSampleListener {
        void onSelectSample(String sampleType);
    }
}
