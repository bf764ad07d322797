/*
 * Lets the user pick a date by stepping year, month and day fields up or down, then hands the
 * chosen values to a DateCallBack. Taps reach OnClick and long presses reach OnLongClick through
 * the view binding. A long press starts SetTimeLongTimer with a message code, and mHandler turns
 * each delivered code into the same step method a tap calls; the touch listener cancels the timer
 * when the finger lifts. The three EditTexts hold the only date state: every step parses them,
 * changes them and writes them back. Sure validates the fields and calls receiveDate; cancel calls
 * onCancel.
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

public class SelectTimeDialog extends BaseDialogFragment {


    /**
     * SelectTimeDialog_ViewBinding assigns these views when ButterKnife.bind runs in onCreateView,
     * and its unbind sets them to null again.
     */
    Button btnAddYear;
    Button btnAddMonth;
    Button btnAddDay;
    /**
     * The date is held as text, and each step method re-parses it. Non-numeric text makes
     * Integer.parseInt throw, and the callers' catch blocks print that exception.
     */
    EditText etAddYear;
    EditText etAddMonth;
    EditText etAddDay;
    Button btnSubYear;
    Button btnSubMonth;
    Button btnSubDay;
    private Unbinder unbinder;
    /**
     * Message codes for mHandler's what field. They only need to differ from each other, and
     * OnLongClick and handleMessage must use the same set.
     */
    private final int MSG_ADD_YEAR = 1;
    private final int MSG_ADD_MONTH = 2;
    private final int MSG_ADD_DAY = 3;
    private final int MSG_SUB_YEAR = 6;
    private final int MSG_SUB_MONTH = 7;
    private final int MSG_SUB_DAY = 8;
    /**
     * Receiver of the confirmed date or the cancel, stored by setDateCallBack.
     */
    private DateCallBack dateCallBack;

    // 获取布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_select, container, false);
        // Binding right after inflating makes the view fields non-null by the time onViewCreated
        // calls setViewIncident.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the dialog theme here in onCreate, because setStyle has to run before the dialog
        // is created.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setViewIncident();

    }


    @Override
    public void onStart() {
        //调整窗口大小
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is 95% of the screen, computed in tenths. On a 1080 px screen, 1080 / 10 = 108 and
        // 108 * 9.5 = 1026 px; integer division drops any remainder first.
        int widths = ScreenUtils.getScreenWidth(getActivity()) / 10;
        params.width = (int) (widths * 9.5);
        getDialog().getWindow().setAttributes(params);

        // Back presses and outside touches do not close the dialog, so only the sure or cancel
        // button ends it.
        getDialog().setCancelable(false);

        super.onStart();
    }


    /**
     * Seeds the fields with today's date from the default calendar, with the month written
     * 1-based.
     */
    private void initDate() {
        Calendar c = Calendar.getInstance();
        etAddYear.setText(String.valueOf(c.get(Calendar.YEAR)));
        etAddMonth.setText(String.valueOf(c.get(Calendar.MONTH) + 1));// 月份从0开始排
        etAddDay.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Fills in the date first. It then attaches the shared touch listener to the six step buttons,
     * so a long-press repeat stops on release.
     */
    private void setViewIncident() {
        initDate();
        btnAddYear.setOnTouchListener(touchListener);
        btnAddMonth.setOnTouchListener(touchListener);
        btnAddDay.setOnTouchListener(touchListener);
        btnSubYear.setOnTouchListener(touchListener);
        btnSubMonth.setOnTouchListener(touchListener);
        btnSubDay.setOnTouchListener(touchListener);

    }

    /**
     * Maps the pressed button to its message code and starts the repeat timer with mHandler.
     * Returns false, so the long press is not reported as consumed.
     */
    protected boolean OnLongClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddYear:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_ADD_YEAR);
                break;
            case R.id.btnAddMonth:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_ADD_MONTH);
                break;
            case R.id.btnAddDay:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_ADD_DAY);
                break;
            case R.id.btnSubYear:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_YEAR);
                break;
            case R.id.btnSubMonth:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_MONTH);
                break;
            case R.id.btnSubDay:
                SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_DAY);
            default:
                break;
        }
        return false;
    }

    /**
     * Runs the step method for each code the repeat timer delivers. Parse failures are caught and
     * printed, so a bad field does not break the repeat.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
            switch (msg.what) {
                case MSG_ADD_YEAR:
                    addYear();
                    break;
                case MSG_ADD_MONTH:
                    addMonth();
                    break;
                case MSG_ADD_DAY:
                    addDay();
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
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Stops the repeat timer on ACTION_UP or ACTION_CANCEL. Returning false lets the button carry
     * on with its normal click and long-click handling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                SetTimeLongTimer.getInstance().setTimerCancel();
            }
            return false;
        }
    };

    /**
     * Every branch first sounds the buzzer, then acts on the button id. Any exception, including a
     * parse failure in a step method, is caught and printed.
     */
    protected void OnClick(View view) {
        try {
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
                case R.id.btnSubYear:
                    subYear();
                    break;
                case R.id.btnSubMonth:
                    subMonth();
                    break;
                case R.id.btnSubDay:
                    subDay();
                    break;
                case R.id.btnCancel:
                    dateCallBack.onCancel();
                    dismissAllowingStateLoss();
                    break;
                // On invalid input sureToSet shows a toast instead of calling back, and dismiss()
                // runs after it either way.
                case R.id.btnSure:
                    sureToSet(dateCallBack);
                    dismiss();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addYear() {
        int year = Integer.parseInt(etAddYear.getText().toString());
        year += 1;
        etAddYear.setText(String.valueOf(year));

    }

    /**
     * Wraps forward past December: 12 becomes 1 and the year goes up by one. The day field is left
     * as it is.
     */
    private void addMonth() {
        int i = Integer.parseInt(etAddMonth.getText().toString());
        i += 1;
        if (i > 12) {
            i = 1;
            addYear();
        }
        etAddMonth.setText(String.valueOf(i));
    }

    /**
     * Days up to 28 are plain increments, since every month has at least 28. Past that, the whole
     * date goes through Calendar so month ends roll over: 2023-02-28 becomes 2023-03-01, and
     * 2024-02-28 becomes 2024-02-29.
     */
    private void addDay() {
        int i = Integer.parseInt(etAddDay.getText().toString());
        i += 1;
        if (i > 28) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            etAddYear.setText("" + calendar.get(Calendar.YEAR));
            etAddMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));// 月份从0开始排
            etAddDay.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            etAddDay.setText(String.valueOf(i));
        }
    }

    private void subYear() {
        int year = Integer.parseInt(etAddYear.getText().toString());
        year -= 1;
        etAddYear.setText(String.valueOf(year));
    }

    /**
     * Wraps backward past January: 1 becomes 12 and the year goes down by one. The day field is
     * left unchanged.
     */
    private void subMonth() {
        int i = Integer.parseInt(etAddMonth.getText().toString());
        i -= 1;
        if (i < 1) {
            i = 12;
            subYear();
        }
        etAddMonth.setText(String.valueOf(i));
    }

    /**
     * Only stepping below day 1 needs Calendar, which then rewrites all three fields. For example,
     * 2024-03-01 becomes 2024-02-29, and 2024-01-01 becomes 2023-12-31.
     */
    private void subDay() {
        int i = Integer.parseInt(etAddDay.getText().toString());
        i -= 1;
        if (i < 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            etAddYear.setText("" + calendar.get(Calendar.YEAR));
            etAddMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));// 月份从0开始排
            etAddDay.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            etAddDay.setText(String.valueOf(i));
        }
    }

    /**
     * Builds a zero-padded yyyy-MM-dd string from the fields and parses it with DateUtils using
     * the same pattern. For example, 2024, 3, 5 gives "2024-03-05".
     */
    private Date getDate() {
        int year = Integer.parseInt(etAddYear.getText().toString());
        int month = Integer.parseInt(etAddMonth.getText().toString());
        int day = Integer.parseInt(etAddDay.getText().toString());
        String sDate = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        return DateUtils.string2Date(sDate, "yyyy-MM-dd");
    }


    @Override
    public void onDestroyView() {
        // Stops the timer and drops queued messages before unbinding, so no pending step runs
        // against views that unbind has set to null.
        SetTimeLongTimer.getInstance().setTimerCancel();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        unbinder.unbind();

    }

    /**
     * Checks the year (1970..2200), then the month (1..12), then the day (1..31). The first check
     * that fails shows one input-error toast and skips the callback.
     */
    private void sureToSet(DateCallBack dateCallBack) {

        int year = Integer.parseInt(etAddYear.getText().toString());
        int month = Integer.parseInt(etAddMonth.getText().toString());
        int day = Integer.parseInt(etAddDay.getText().toString());
        if (year < 1970 || year > 2200) {
            ToastUtil.showToast(getActivity(), getString(R.string.inputerror));
        } else if (month < 1 || month > 12) {
            ToastUtil.showToast(getActivity(), getString(R.string.inputerror));
        } else if (day < 1 || day > 31) {
            ToastUtil.showToast(getActivity(), getString(R.string.inputerror));
        } else {
            if (dateCallBack != null) {
                dateCallBack.receiveDate(year, month, day);
            }
        }

    }

    /**
     * Stores the receiver that the sure and cancel buttons report to.
     */
    public void setDateCallBack(DateCallBack dateCallBack) {
        this.dateCallBack = dateCallBack;
    }

    /**
     * Result contract: receiveDate gets a 1-based month, and onCancel is called when the cancel
     * button is pressed.
     */
    public interface DateCallBack {
        void receiveDate(int year, int month, int day);//返回选择日期年月日
        void onCancel();
    }
}
