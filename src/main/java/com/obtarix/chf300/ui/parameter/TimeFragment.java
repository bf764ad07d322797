/*
 * Shows a dialog for editing the device date and time field by field and, on confirm, writing that
 * time to the system clock. The six text fields hold the value being edited. Each add or sub step
 * parses one field, changes it by one and, when the field wraps, calls the step for the next
 * larger unit; day changes that would cross a month are handed to Calendar through getDate.
 * OnClick runs one step per tap, while OnLongClick starts the shared SetTimeLongTimer with
 * mHandler and a message code that the handler maps back to the same steps, and the touch listener
 * cancels that timer when the finger lifts. sureToSet checks the ranges, builds the time in a
 * Calendar, sets the clock and closes the dialog.
 */
package com.obtarix.chf300.ui.parameter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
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
 * The twelve step buttons only change the text fields; only sureToSet touches the system clock,
 * and because onStart makes the dialog non-cancelable it closes only through btnSure or btnCancel.
 */
public class TimeFragment extends BaseDialogFragment {

    Button btnSure;
    Button btnCancel;
    Button btnAddYear;
    Button btnAddMonth;
    Button btnAddDay;
    Button btnAddHour;
    Button btnAddMinute;
    Button btnAddSec;
    Button btnSubYear;
    Button btnSubMonth;
    Button btnSubDay;
    Button btnSubHour;
    Button btnSubMinute;
    Button btnSubSec;
    /**
     * The date and time live here as plain decimal text; every step method, getDate and sureToSet
     * read them with Integer.parseInt, so each field must hold an integer.
     */
    EditText etAddYear;
    EditText etAddMonth;
    EditText etAddDay;
    EditText etAddHour;
    EditText etAddMinute;
    EditText etAddSec;

    /**
     * Kept from ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to container, because the dialog window attaches the view
        // itself.
        View view = inflater.inflate(R.layout.dialog_setting_time, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is the normal dialog style; only the theme is replaced.
        setStyle(0, R.style.ActionSheetDialogStyle);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also fills the fields from the current time, because initTouchListener calls initDate
        // first.
        initTouchListener();
    }

    @Override
    public void onStart() {
        //调整dialog大小
        WindowManager.LayoutParams lp = getDialog().getWindow()
                .getAttributes();
        // For example, a screen width of 1080 gives 1080 / 10 * 9.5 = 1026, and a height of 1920
        // gives 192 * 8.8 = 1689 after the int cast.
        lp.width = (int) (ScreenUtils.getScreenWidth(getActivity()) / 10 * 9.5);
        lp.height = (int) (ScreenUtils.getScreenHeight(getActivity()) / 10 * 8.8);
        getDialog().getWindow().setAttributes(lp);
        // Back and outside touches no longer dismiss the dialog, so the timer is stopped and the
        // clock set only through the paths in OnClick.
        getDialog().setCancelable(false);
        super.onStart();
    }

    @SuppressLint("SetTextI18n")
    private void initDate() {
        Calendar c = Calendar.getInstance();
        etAddYear.setText(String.valueOf(c.get(Calendar.YEAR)));
        // Calendar.MONTH counts from 0, so 1 is added to show January as 1; values are written
        // without zero padding.
        etAddMonth.setText(String.valueOf(c.get(Calendar.MONTH)+1));
        etAddDay.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
        etAddHour.setText(String.valueOf(c.get(Calendar.HOUR_OF_DAY)));
        etAddMinute.setText(String.valueOf(c.get(Calendar.MINUTE)));
        etAddSec.setText(String.valueOf(c.get(Calendar.SECOND)));
    }

    /**
     * 按钮触摸监听
     */
    private void initTouchListener() {
        initDate();
        // All twelve step buttons share one listener, which only stops a running timer and never
        // starts one.
        btnAddYear.setOnTouchListener(touchListener);
        btnAddMonth.setOnTouchListener(touchListener);
        btnAddDay.setOnTouchListener(touchListener);
        btnAddHour.setOnTouchListener(touchListener);
        btnAddMinute.setOnTouchListener(touchListener);
        btnAddSec.setOnTouchListener(touchListener);

        btnSubYear.setOnTouchListener(touchListener);
        btnSubMonth.setOnTouchListener(touchListener);
        btnSubDay.setOnTouchListener(touchListener);
        btnSubHour.setOnTouchListener(touchListener);
        btnSubMinute.setOnTouchListener(touchListener);
        btnSubSec.setOnTouchListener(touchListener);
    }

    /**
     * Codes passed with mHandler to SetTimeLongTimer and read back as msg.what; seconds use 11 and
     * 12, after the other units.
     */
    private final int MSG_ADD_YEAR = 1;
    private final int MSG_ADD_MONTH = 2;
    private final int MSG_ADD_DAY = 3;
    private final int MSG_ADD_HOUR = 4;
    private final int MSG_ADD_MINUTE = 5;
    private final int MSG_SUB_YEAR = 6;
    private final int MSG_SUB_MONTH = 7;
    private final int MSG_SUB_DAY = 8;
    private final int MSG_SUB_HOUR = 9;
    private final int MSG_SUB_MINUTE = 10;
    private final int MSG_ADD_Sec = 11;
    private final int MSG_SUB_Sec = 12;

    /**
     * Runs each step method for a posted code exactly as the matching tap in OnClick would, so
     * holding and tapping share the same wrap and carry rules.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A field holding non-integer text makes parseInt throw; the exception is printed and
            // the step skipped, so a repeated message does not crash the dialog.
            try {
            switch (msg.what) {
                case MSG_ADD_YEAR:
                    //按住加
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
                    //按住减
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
                case MSG_ADD_Sec:
                    addSec();
                    break;
                case MSG_SUB_Sec:
                    subSec();
                    break;
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Lifting the finger or losing the gesture stops the long-press timer, so steps stop
            // when the button is released.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                //关闭定时器
                SetTimeLongTimer.getInstance().setTimerCancel();
            }
            // Returning false leaves the event unconsumed, so the button still receives it for its
            // own click and long-click handling.
            return false;
        }
    };

    /**
     * 处理按钮长按事件
     */
    protected boolean OnLongClick(View view) {
        // Maps the pressed button to its message code; ids not listed, such as btnSure, start no
        // timer.
        switch (view.getId()) {
            case R.id.btnAddYear:
                //长按加
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_ADD_YEAR);
                break;
            case R.id.btnAddMonth:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_ADD_MONTH);
                break;
            case R.id.btnAddDay:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_ADD_DAY);
                break;
            case R.id.btnAddHour:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_ADD_HOUR);
                break;
            case R.id.btnAddMinute:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_ADD_MINUTE);
                break;
            case R.id.btnSubYear:
                //长按减
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_YEAR);
                break;
            case R.id.btnSubMonth:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_MONTH);
                break;
            case R.id.btnSubDay:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_DAY);
                break;
            case R.id.btnSubHour:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_HOUR);
                break;
            case R.id.btnSubMinute:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_MINUTE);
                break;
            case R.id.btnAddSec:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_ADD_Sec);
                break;
            case R.id.btnSubSec:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_Sec);
                break;
        }
        // Always returns false, whichever button was pressed.
        return false;
    }

    protected void OnClick(View view) {
        try {

            // Sounds on every click, including Sure and Cancel, before the action runs.
            CommonUtil.buzzer(getActivity());

            switch (view.getId()) {
                case R.id.btnAddYear:
                    addYear();
                    break;
                case R.id.btnAddMonth:
                    addMonth();
                    break;
                case R.id.btnAddDay:
                    addDay();
                    break;
                case R.id.btnAddHour:
                    addHour();
                    break;
                case R.id.btnAddMinute:
                    addMinture();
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
                case R.id.btnSubHour:
                    subHour();
                    break;
                case R.id.btnSubMinute:
                    subMinture();
                    break;
                case R.id.btnSure:
                    //确定
                    sureToSet();
                    break;
                case R.id.btnCancel:
                    //取消
                    dismissAllowingStateLoss();
                    break;
                case R.id.btnAddSec:
                    addSec();
                    break;
                case R.id.btnSubSec:
                    subSec();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void addYear() {
        // The year has no bound here; sureToSet rejects years outside 1970 to 2200.
        int year = Integer.parseInt(etAddYear.getText().toString());
        year += 1;
        etAddYear.setText(String.valueOf(year));
    }

    @SuppressLint("SetTextI18n")
    private void addMonth() {
        int month = Integer.parseInt(etAddMonth.getText().toString());
        month += 1;
        // Month 12 becomes 13, which wraps to 1 and carries one year, so December 2024 steps to
        // January 2025.
        if (month > 12) {
            month = 1;
            addYear();
        }
        etAddMonth.setText(String.valueOf(month));
    }

    @SuppressLint("SetTextI18n")
    private void addDay() {
        int day = Integer.parseInt(etAddDay.getText().toString());
        day += 1;
        // Days up to 28 exist in every month, so plain increments stay below that; from day 28
        // upward Calendar computes the next day, so 2024-02-28 gives 2024-02-29 and 2023-02-28
        // gives 2023-03-01, updating year and month too.
        if (day > 28) {
            Calendar calendar = Calendar.getInstance();
            // Built from the year, month and day fields only; hour, minute and second fields are
            // not read here.
            calendar.setTime(getDate());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            etAddYear.setText("" + calendar.get(Calendar.YEAR));
            etAddMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            etAddDay.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            etAddDay.setText(String.valueOf(day));
        }
    }

    @SuppressLint("SetTextI18n")
    private void addHour() {
        int hour = Integer.parseInt(etAddHour.getText().toString());
        hour += 1;
        // Hour 23 wraps to 0 and carries into addDay, which handles any month or year change.
        if (hour > 23) {
            hour = 0;
            addDay();
        }
        etAddHour.setText(String.valueOf(hour));
    }

    @SuppressLint("SetTextI18n")
    private void addMinture() {
        int minture = Integer.parseInt(etAddMinute.getText().toString());
        minture += 1;
        // Minute 59 wraps to 0 and carries one hour.
        if (minture > 59) {
            minture = 0;
            addHour();
        }
        etAddMinute.setText(String.valueOf(minture));
    }

    @SuppressLint("SetTextI18n")
    private void addSec() {
        int minture = Integer.parseInt(etAddSec.getText().toString());
        minture += 1;
        // Carries chain upward: from 23:59:59, one second step runs addMinture, addHour and addDay
        // in turn and shows 0:0:0 on the next day.
        if (minture > 59) {
            minture = 0;
            addMinture();
        }
        etAddSec.setText(String.valueOf(minture));
    }

    private void subYear() {
        // Like addYear, the year is unbounded until sureToSet checks it.
        int year = Integer.parseInt(etAddYear.getText().toString());
        year -= 1;
        etAddYear.setText(String.valueOf(year));
    }

    @SuppressLint("SetTextI18n")
    private void subMonth() {
        int month = Integer.parseInt(etAddMonth.getText().toString());
        month -= 1;
        // Month 1 wraps to 12 and takes one from the year, so January 2025 steps back to December
        // 2024.
        if (month < 1) {
            month = 12;
            subYear();
        }
        etAddMonth.setText(String.valueOf(month));
    }

    @SuppressLint("SetTextI18n")
    private void subDay() {
        int day = Integer.parseInt(etAddDay.getText().toString());
        day -= 1;
        // Only day 1 needs Calendar, which finds the last day of the previous month, so 2024-03-01
        // steps back to 2024-02-29.
        if (day < 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            etAddYear.setText("" + calendar.get(Calendar.YEAR));
            etAddMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            etAddDay.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            etAddDay.setText(String.valueOf(day));
        }
    }

    @SuppressLint("SetTextI18n")
    private void subHour() {
        int hour = Integer.parseInt(etAddHour.getText().toString());
        hour -= 1;
        // Hour 0 wraps to 23 and steps back one day.
        if (hour < 0) {
            hour = 23;
            subDay();
        }
        etAddHour.setText(String.valueOf(hour));
    }

    @SuppressLint("SetTextI18n")
    private void subMinture() {
        int minture = Integer.parseInt(etAddMinute.getText().toString());
        minture -= 1;
        // Minute 0 wraps to 59 and takes one hour.
        if (minture < 0) {
            minture = 59;
            subHour();
        }
        etAddMinute.setText(String.valueOf(minture));
    }

    @SuppressLint("SetTextI18n")
    private void subSec() {
        int minture = Integer.parseInt(etAddSec.getText().toString());
        minture -= 1;
        // Second 0 wraps to 59 and takes one minute, which can chain back through hour and day.
        if (minture < 0) {
            minture = 59;
            subMinture();
        }
        etAddSec.setText(String.valueOf(minture));
    }

    /**
     * 获取日期
     */
    private Date getDate() {
        int year = Integer.parseInt(etAddYear.getText().toString());
        int month = Integer.parseInt(etAddMonth.getText().toString());
        int day = Integer.parseInt(etAddDay.getText().toString());
        // Month and day are zero-padded to two digits to match the yyyy-MM-dd pattern, so 2024, 3,
        // 5 gives "2024-03-05"; the year is written as is.
        String date = "";
        date += year;
        date += "-";
        if (month < 10) {
            date += ("0" + month);
        } else {
            date += month;
        }
        date += "-";
        if (day < 10) {
            date += ("0" + day);
        } else {
            date += day;
        }
        // The string is parsed by DateUtils.string2Date with the same pattern that built it.
        return DateUtils.string2Date(date, "yyyy-MM-dd");
    }

    @SuppressLint("SetTextI18n")
    private void sureToSet() {
        int year = Integer.parseInt(etAddYear.getText().toString());
        int month = Integer.parseInt(etAddMonth.getText().toString());
        int day = Integer.parseInt(etAddDay.getText().toString());
        int hour = Integer.parseInt(etAddHour.getText().toString());
        int minute = Integer.parseInt(etAddMinute.getText().toString());
        int sec = Integer.parseInt(etAddSec.getText().toString());

        // Each failed range check shows the inputerror toast and returns, leaving the clock and
        // the dialog unchanged.
        if (year < 1970 || year > 2200) {
            ToastUtil.showToast(getActivity(), getString(R.string.inputerror));
            return;
        }
        if (month < 1 || month > 12) {
            ToastUtil.showToast(getActivity(), getString(R.string.inputerror));
            return;
        }
        // The day is checked only against 1 to 31, whatever the month.
        if (day < 1 || day > 31) {
            ToastUtil.showToast(getActivity(), getString(R.string.inputerror));
            return;
        }
        if (hour > 24) {
            ToastUtil.showToast(getActivity(), getString(R.string.inputerror));
            return;
        }
        if (hour < 0) {
            ToastUtil.showToast(getActivity(), getString(R.string.inputerror));
            return;
        }
        if (minute > 59 || minute < 0) {
            ToastUtil.showToast(getActivity(), getString(R.string.inputerror));
            return;
        }
        if (sec > 59 || sec < 0) {
            ToastUtil.showToast(getActivity(), getString(R.string.inputerror));
            return;
        }

        // Calendar.getInstance is lenient by default, so a day past the month's end, such as 31 in
        // February, rolls into the next month; the millisecond field keeps its value from the
        // current time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, sec);

        long mills = calendar.getTimeInMillis();
        // The time is applied only while its seconds since the epoch stay below Integer.MAX_VALUE
        // (2147483647); SystemClock.setCurrentTimeMillis works only where the app holds permission
        // to set the time, and its boolean result is not read.
        if (mills / 1000 < Integer.MAX_VALUE) {
            SystemClock.setCurrentTimeMillis(mills);
        }
        // Logs only when the clock reads more than one second later than the target, which is what
        // an unchanged clock shows after an earlier time was chosen; the success toast below is
        // shown either way.
        if (Calendar.getInstance().getTimeInMillis() - mills > 1000) {
            Log.i("as", "=====failed to set Time.");
        }
        // Reloads the fields from the clock as it now reads before the dialog closes.
        initDate();
        ToastUtil.showToast(getActivity(), R.string.editSuccess);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Stops the timer and drops queued messages before unbinding, so no step method runs
        // against the views once they are unbound.
        SetTimeLongTimer.getInstance().setTimerCancel();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        unbinder.unbind();
    }

    public interface TimeCallBack {
        void onGetTime();

        void onTimeCancel();
    }
}
