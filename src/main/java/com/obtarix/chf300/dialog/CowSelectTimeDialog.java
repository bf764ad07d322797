/*
 * Shows a dialog of five numeric fields for year, month, day, hour and minute, starts them at the
 * current time, and lets buttons step each field up or down with carries between fields. A tap
 * reaches OnClick. A long press reaches OnLongClick, which gives SetTimeLongTimer the handler
 * mHandler and a message code; handleMessage maps each code back to the same step method, and the
 * touch listener stops the timer when the finger lifts. Confirming checks the ranges, hands the
 * values to the DateCallBack set from outside, then dismisses. onDestroyView stops the timer and
 * drops queued messages before the views are unbound.
 */
package com.obtarix.chf300.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtarix.chf300.R;
import com.obtarix.chf300.Thread.SetTimeLongTimer;
import com.obtarix.chf300.base.BaseDialogFragment;
import com.obtarix.chf300.util.CommonUtil;
import com.obtarix.chf300.util.DateUtils;
import com.obtarix.chf300.util.ScreenUtils;
import com.obtarix.chf300.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 设置 年月日时分
 */

public class CowSelectTimeDialog extends BaseDialogFragment {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, where unbinding
     * sets every view field below back to null.
     */
    private Unbinder unbinder;

    /**
     * Filled by the binding class when the view is bound. The EditText text is where the chosen
     * time is kept between steps, and each step method reads it back with Integer.parseInt.
     */
    Button btnAddYear;
    Button btnAddMonth;
    Button btnAddDay;
    EditText etAddYear;
    EditText etAddMonth;
    EditText etAddDay;

    Button btnSubYear;
    Button btnSubMonth;
    Button btnSubDay;
    Button btnAddHour;
    Button btnAddMinute;

    EditText etAddHour;
    EditText etAddMinute;

    Button btnSubHour;
    Button btnSubMinute;

    /**
     * Message codes shared by OnLongClick, which hands one to the timer, and mHandler, which maps
     * it back to a step method; each subtract code is its add code plus five.
     */
    private final int MSG_ADD_YEAR=1;
    private final int MSG_ADD_MONTH=2;
    private final int MSG_ADD_DAY=3;
    private final int MSG_ADD_HOUR=4;
    private final int MSG_ADD_MINUTE=5;
    private final int MSG_SUB_YEAR=6;
    private final int MSG_SUB_MONTH=7;
    private final int MSG_SUB_DAY=8;
    private final int MSG_SUB_HOUR=9;
    private final int MSG_SUB_MINUTE=10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting_time_select, container, false);
        // Binding has to happen here, before onViewCreated, because setViewIncident uses the
        // button and EditText fields this call fills.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it is called in onCreate
        // rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViewIncident();
    }

    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Width is 95 percent of the screen, with the integer division done first: a 1080 px
        // screen gives 1080 / 10 = 108, then 108 * 9.5 = 1026.0, cast to 1026.
        params.width = (int) (screenWidth / 10 * 9.5);
        getDialog().getWindow().setAttributes(params);
        // With cancelling off, the back key and outside taps do not close the dialog, so the
        // Cancel and Sure buttons are the only ways out.
        getDialog().setCancelable(false);
        super.onStart();
    }

    /**
     * Seeds all five fields from the device clock. The hour uses HOUR_OF_DAY, so it falls in 0 to
     * 23, the same range the step methods and sureToSet keep.
     */
    private void initDate() {
        Calendar cal = Calendar.getInstance();// 获取当前日期
        etAddYear.setText(String.valueOf(cal.get(Calendar.YEAR)));
        etAddMonth.setText(String.valueOf(cal.get(Calendar.MONTH) + 1));// 为什么+1呢，因为cal.get(Calendar.MONTH)返回的是0~11
        etAddDay.setText(String.valueOf(cal.get(Calendar.DATE)));
        etAddHour.setText(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)));
        etAddMinute.setText(String.valueOf(cal.get(Calendar.MINUTE)));
    }

    private void setViewIncident() {
        // Runs on each view creation, so a recreated view starts again at the current time rather
        // than at the last edited value.
        initDate();
        btnAddYear.setOnTouchListener(touchListener);
        btnAddMonth.setOnTouchListener(touchListener);
        btnAddDay.setOnTouchListener(touchListener);
        btnSubYear.setOnTouchListener(touchListener);
        btnSubMonth.setOnTouchListener(touchListener);
        btnSubDay.setOnTouchListener(touchListener);
        btnAddHour.setOnTouchListener(touchListener);
        btnAddMinute.setOnTouchListener(touchListener);
        btnSubHour.setOnTouchListener(touchListener);
        btnSubMinute.setOnTouchListener(touchListener);
    }

    /**
     * Only ends repeating: ACTION_UP or ACTION_CANCEL stops the shared timer started by
     * OnLongClick. Returning false leaves the event unconsumed, so the button's own click and
     * long-click handling still runs.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                SetTimeLongTimer.getInstance().setTimerCancel();
            }
            return false;
        }
    };

    /**
     * Starts repeated steps for the pressed button by giving SetTimeLongTimer the handler and that
     * button's message code. Sure and Cancel have no long-click listener, so they never reach this
     * method.
     */
    protected boolean OnLongClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddYear:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler,MSG_ADD_YEAR);
                break;
            case R.id.btnAddMonth:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler,MSG_ADD_MONTH);
                break;
            case R.id.btnAddDay:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler,MSG_ADD_DAY);
                break;
            case R.id.btnSubYear:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler,MSG_SUB_YEAR);
                break;
            case R.id.btnSubMonth:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler,MSG_SUB_MONTH);
                break;
            case R.id.btnSubDay:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler,MSG_SUB_DAY);
                break;
            case R.id.btnAddHour:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler,MSG_ADD_HOUR);
                break;
            case R.id.btnAddMinute:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler,MSG_ADD_MINUTE);
                break;
            case R.id.btnSubHour:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler,MSG_SUB_HOUR);
                break;
            case R.id.btnSubMinute:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler,MSG_SUB_MINUTE);
                break;
        }
        // Returning false leaves the long press unconsumed, so Android still delivers a normal
        // click on release and OnClick applies one more step.
        return false;
    }

    /**
     * Every tap first sounds the buzzer, then dispatches by view id. Step methods and sureToSet
     * parse the EditText text with Integer.parseInt, so text that is not a whole number throws
     * NumberFormatException. The catch prints it, the fields stay as they were, and on Sure the
     * dialog stays open with no toast.
     */
    protected void OnClick(View view) {
        try {
            CommonUtil.buzzer(getActivity());
            switch (view.getId()) {
                case R.id.btnAddYear://加
                    addYear();
                    break;
                case R.id.btnAddMonth:
                    addMonth();
                    break;
                case R.id.btnAddDay:
                    addDay();
                    break;
                case R.id.btnSubYear:
                    subYear();
                    break;
                case R.id.btnSubMonth:
                    subMonth();
                    break;
                case R.id.btnSubDay:
                    subDay();
                    break;
                case R.id.btnAddHour:
                    addHour();
                    break;
                case R.id.btnAddMinute:
                    addMinture();
                    break;
                case R.id.btnSubHour:
                    subHour();
                    break;
                case R.id.btnSubMinute:
                    subMinture();
                    break;
                case R.id.btnCancel://关闭对话框
                    dateCallBack.onCancel();
                    dismissAllowingStateLoss();
                    break;
                // sureToSet returns early when validation fails and dismisses only after the
                // values pass, so the dialog stays open after the toast.
                case R.id.btnSure://确定,返回年月日时分
                    sureToSet(dateCallBack);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hour wraps from 23 to 0 and carries one day through addDay. The day fields are updated
     * before the hour text is written.
     */
    private void addHour() {
        int value = Integer.parseInt(etAddHour.getText().toString());
        value++;
        if (value > 23){
            value = 0;
            addDay();
        }
        etAddHour.setText(String.valueOf(value));
    }

    /**
     * Minute wraps from 59 to 0 and carries through addHour, so carries chain: 23:59 plus one
     * minute gives 0:00 on the next day, with month and year following through addDay when needed.
     */
    private void addMinture() {
        int value = Integer.parseInt(etAddMinute.getText().toString());
        value++;
        if (value > 59){
            value = 0;
            addHour();
        }
        etAddMinute.setText(String.valueOf(value));
    }

    /**
     * Mirror of addHour: 0 wraps to 23 and borrows one day through subDay.
     */
    private void subHour() {
        int value = Integer.parseInt(etAddHour.getText().toString());
        value--;
        if (value < 0){
            value = 23;
            subDay();
        }
        etAddHour.setText(String.valueOf(value));
    }

    /**
     * 0 wraps to 59 and borrows through subHour, so 0:00 minus one minute becomes 23:59 of the
     * previous day.
     */
    private void subMinture() {
        int value = Integer.parseInt(etAddMinute.getText().toString());
        value--;
        if (value < 0) {
            value = 59;
            subHour();
        }
        etAddMinute.setText(String.valueOf(value));
    }

    /**
     * The year has no bound while stepping; the 1970 to 2200 range is only enforced by sureToSet.
     */
    private void addYear() {
        int value= Integer.parseInt(etAddYear.getText().toString());
        value++;
        etAddYear.setText(String.valueOf(value));
    }

    /**
     * Month 12 wraps to 1 and carries one year. The day field is not touched.
     */
    private void addMonth() {
        int value = Integer.parseInt(etAddMonth.getText().toString());
        value++;
        if (value > 12){
            value = 1;
            addYear();
        }
        etAddMonth.setText(String.valueOf(value));
    }

    /**
     * Days 1 to 28 exist in every month, so up to 28 the day is simply incremented. Past that, the
     * current year, month and day go through Calendar, which adds one day and rolls into the next
     * month and year. For example, day 28 of month 2 in a non-leap year becomes day 1 of month 3.
     * All three fields are rewritten on that path.
     */
    private void addDay() {
        int value = Integer.parseInt(etAddDay.getText().toString());
        value++;
        if (value > 28){
            Calendar c = Calendar.getInstance();
            c.setTime(getDate());//当前日期
            c.add(Calendar.DATE, 1);//加一天
            etAddYear.setText(c.get(Calendar.YEAR)+"");
            etAddMonth.setText(String.valueOf(c.get(Calendar.MONTH) + 1));//月为0~11，要加1
            etAddDay.setText(c.get(Calendar.DATE)+"");
        } else etAddDay.setText(String.valueOf(value));
    }

    private void subYear() {
        int value = Integer.parseInt(etAddYear.getText().toString());
        value--;
        etAddYear.setText(String.valueOf(value));
    }

    /**
     * Month 1 wraps to 12 and borrows one year. The day field is not touched.
     */
    private void subMonth() {
        int value = Integer.parseInt(etAddMonth.getText().toString());
        value--;
        if (value < 1) {
            value = 12;
            subYear();
        }
        etAddMonth.setText(String.valueOf(value));
    }

    /**
     * Only stepping below day 1 needs Calendar, because the day before day 1 is the last day of
     * the prior month. Day 1 of month 3 becomes day 28 or 29 of month 2 depending on the year, and
     * day 1 of month 1 becomes day 31 of month 12 of the year before.
     */
    private void subDay() {
        int value = Integer.parseInt(etAddDay.getText().toString());
        value--;
        if (value < 1) {
            Calendar c = Calendar.getInstance();
            c.setTime(getDate());//当前日期
            c.add(Calendar.DATE, -1);//减一天
            etAddYear.setText(c.get(Calendar.YEAR)+"");
            etAddMonth.setText(String.valueOf(c.get(Calendar.MONTH) + 1));//月为0~11，要加1
            etAddDay.setText(c.get(Calendar.DATE)+"");
        } else etAddDay.setText(String.valueOf(value));
    }

    /**
     * Builds a zero-padded yyyy-MM-dd string, so month 3 and day 7 become 03 and 07, and parses it
     * with DateUtils.string2Date. Hour and minute are left out because only the day carry paths
     * call this.
     */
    private Date getDate() {
        int y = Integer.parseInt(etAddYear.getText().toString());
        int m = Integer.parseInt(etAddMonth.getText().toString());
        int d = Integer.parseInt(etAddDay.getText().toString());
        String date = y+"-"+((m<10)?"0"+m:m)+"-"+((d<10)?"0"+d:d);
        return DateUtils.string2Date(date,"yyyy-MM-dd");
    }


    /**
     * Receives either the confirmed values, with the month as 1 to 12 rather than Calendar's 0 to
     * 11, or the cancellation.
     */
    public interface DateCallBack {
        //选择日期结束
        void receiveDate(int y, int m, int d, int h, int mm);

        //取消选择日期
        void onCancel();
    }
    
    /**
     * Set from outside through setDateCallBack. sureToSet checks it for null before use.
     */
    private DateCallBack dateCallBack;

    @Override
    public void onDestroyView() {
        // Stopping the timer and dropping queued messages before unbind keeps handleMessage from
        // running a step method on EditText fields that unbind sets to null.
        SetTimeLongTimer.getInstance().setTimerCancel();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        unbinder.unbind();
    }

    private void sureToSet(DateCallBack dateCallBack) {
        int year = Integer.parseInt(etAddYear.getText().toString());
        int month = Integer.parseInt(etAddMonth.getText().toString());
        int day = Integer.parseInt(etAddDay.getText().toString());
        int hour = Integer.parseInt(etAddHour.getText().toString());
        int minute = Integer.parseInt(etAddMinute.getText().toString());
        // Each check below shows the same toast and returns without calling back, so the dialog
        // stays open for correction. The day is only checked against 1 to 31, not against the
        // length of the chosen month.
        if (year < 1970 || year > 2200) {
            ToastUtil.showToast(getActivity(),getString(R.string.inputerror));
            return;
        }
        if (month < 1 || month > 12) {
            ToastUtil.showToast(getActivity(),getString(R.string.inputerror));
            return;
        }
        if (day < 1 || day > 31) {
            ToastUtil.showToast(getActivity(),getString(R.string.inputerror));
            return;
        }
        if (hour >23 ) {
            ToastUtil.showToast(getActivity(),getString(R.string.inputerror));
            return;
        }
        if (hour < 0 ) {
            ToastUtil.showToast(getActivity(),getString(R.string.inputerror));
            return;
        }
        if (minute > 59 || minute < 0) {
            ToastUtil.showToast(getActivity(),getString(R.string.inputerror));
            return;
        }
        // The month is passed as 1 to 12, as shown in the field.
        if (dateCallBack != null)
            dateCallBack.receiveDate(year, month, day, hour,minute);
        dismiss();
    }

    public void setDateCallBack(DateCallBack call) {
        this.dateCallBack = call;
    }

    /**
     * The no-argument Handler runs each step on the thread whose Looper was current when it was
     * created. Codes not in the switch are ignored, and the catch keeps a parse failure during
     * repeated steps from escaping handleMessage.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
            switch (msg.what){
                case MSG_ADD_YEAR:
                    addYear();
                    break;
                case MSG_ADD_MONTH:
                    addMonth();
                    break;
                case MSG_ADD_DAY:
                    addDay();
                    break;
                case MSG_ADD_HOUR:
                    addHour();
                    break;
                case MSG_ADD_MINUTE:
                    addMinture();
                    break;
                case MSG_SUB_YEAR:
                    subYear();
                    break;
                case MSG_SUB_MONTH:
                    subMonth();
                    break;
                case MSG_SUB_DAY:
                    subDay();
                    break;
                case MSG_SUB_HOUR:
                    subHour();
                    break;
                case MSG_SUB_MINUTE:
                    subMinture();
                    break;
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
