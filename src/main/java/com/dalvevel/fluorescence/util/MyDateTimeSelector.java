/*
 * Shows a landscape dialog of five editable fields (year, month, day, hour, minute) filled with
 * the current time, and passes the chosen values to a DateTimeCallBack once the confirm button's
 * range checks succeed. Each plus or minus button changes its field directly on a tap. A long
 * press starts the shared SetTimeLongTimer with a message code, and mHandler turns each timer
 * message back into the same step; lifting the finger or a cancelled gesture stops the timer. Each
 * step reads the field text, and an overflow carries upward: minute into hour into day, and month
 * into year, with steps past a month's edge worked out by Calendar through getDate. show() must
 * run first, because it binds the views that every other method reads.
 */
package com.dalvevel.fluorescence.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.SetTimeLongTimer;
import com.dalvevel.fluorescence.theme.ColorButton;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Date;

/**
 * 用于选择时间的控件
 * */
public class MyDateTimeSelector {

    /**
     * Receives the confirmed values. The month is 1-based, as shown in its field, not Calendar's
     * 0-based month.
     */
    public interface DateTimeCallBack {
        public void receiveDateTime(int year, int month, int day, int hour, int minute);
    }

    // Button
    // 年月日时分 增按钮
    private Button btnAddYear;
    private Button btnAddMonth;
    private Button btnAddDay;
    private Button btnAddHour;
    private Button btnAddMinute;

    // 年月日时分 减按钮
    private Button btnSubYear;
    private Button btnSubMonth;
    private Button btnSubDay;
    private Button btnSubHour;
    private Button btnSubMinute;

    // EditText
    private EditText etAddYear;
    private EditText etAddMonth;
    private EditText etAddDay;
    private EditText etAddHour;
    private EditText etAddMinute;

    /**
     * Message codes the long-press timer posts to mHandler. Each code matches one button and the
     * step method the click listener calls for that button.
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

    /**
     * Saved by show() so that sureToSet can build its error toasts; it is null until show() runs.
     */
    private Context context;

    /**
     * Timer messages are handled here; a parse failure on this path is caught and logged, as in the
     * click listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
            // A what value outside the ten codes matches no case and leaves the fields unchanged.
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

    /**
     * Each call inflates a new layout and reassigns every view field, so the step methods act on
     * the views of the dialog shown most recently.
     */
    public void show(final Context context, final DateTimeCallBack callBack) {
        this.context = context;
        // 对话框视图
        View view = View.inflate(context, R.layout.my_date_time_selector,
                null);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.show();
        // Done after show(), once the AlertDialog has installed its own layout, so that the
        // inflated view replaces that layout instead of being replaced by it.
        dialog.getWindow().setContentView(view);
        // 清除不可获取焦点的标志，使输入框可以弹出输入法
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 避免输入框都被输入法盖住
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 对话框宽度高度
        Window window = dialog.getWindow();

        // Read after show(), so the changes below start from the dialog's current window
        // attributes.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // dialog显示在中间
        window.setGravity(Gravity.CENTER);
        // Asks for sensor-driven landscape while this window is shown. The width and height are in
        // pixels, fixed rather than scaled by screen density.
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        params.width = 625;
        params.height = 430;

        // The changed params take effect only once they are written back through setAttributes.
        window.setAttributes(params);

        // ----- 组件
        initDialogView(view);
        // 确认
        ColorButton btnSure = (ColorButton) view.findViewById(R.id.btnSure);
        // 取消
        ColorButton btnCancel = (ColorButton) view.findViewById(R.id.btnCancel);
        // Confirm runs the checks and the callback first and then dismisses the dialog. This
        // happens even when sureToSet rejected the input and returned early, so a rejected entry
        // closes the dialog after its toast.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureToSet(callBack);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without reading the fields, so no callback is made.
                dialog.dismiss();
            }
        });
    }

    /**
     * Order matters: initView must bind the fields before setViewIncident fills them and attaches
     * listeners.
     */
    private void initDialogView(View initView) {
        // text
        initView(initView);
        // incidents
        setViewIncident();
    }

    /**
     * Binds each button and field by id. An id missing from the layout gives null, and the
     * listener setup that follows would then throw.
     */
    private void initView(View view) {
        btnAddYear = (Button) view.findViewById(R.id.btnAddYear);
        btnAddMonth = (Button) view.findViewById(R.id.btnAddMonth);
        btnAddDay = (Button) view.findViewById(R.id.btnAddDay);
        btnAddHour = (Button) view.findViewById(R.id.btnAddHour);
        btnAddMinute = (Button) view.findViewById(R.id.btnAddMinute);
        // 减按钮
        btnSubYear = (Button) view.findViewById(R.id.btnSubYear);
        btnSubMonth = (Button) view.findViewById(R.id.btnSubMonth);
        btnSubDay = (Button) view.findViewById(R.id.btnSubDay);
        btnSubHour = (Button) view.findViewById(R.id.btnSubHour);
        btnSubMinute = (Button) view.findViewById(R.id.btnSubMinute);

        // edit
        etAddYear = (EditText) view.findViewById(R.id.etAddYear);
        etAddMonth = (EditText) view.findViewById(R.id.etAddMonth);
        etAddDay = (EditText) view.findViewById(R.id.etAddDay);
        etAddHour = (EditText) view.findViewById(R.id.etAddHour);
        etAddMinute = (EditText) view.findViewById(R.id.etAddMinute);
    }

    /**
     * Fills the fields from the device clock. Calendar.MONTH is 0-based, so January reads 0 and is
     * shown as 1. HOUR_OF_DAY gives the 0–23 clock, so 2:05 pm shows hour 14 and minute 5, without
     * zero-padding.
     */
    private void initDate() {
        // date
        Calendar c = Calendar.getInstance();
        etAddYear.setText(String.valueOf(c.get(Calendar.YEAR)));
        etAddMonth.setText(String.valueOf(c.get(Calendar.MONTH) + 1));
        etAddDay.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));

        // time
        etAddHour.setText(String.valueOf(c.get(Calendar.HOUR_OF_DAY)));
        etAddMinute.setText(String.valueOf(c.get(Calendar.MINUTE)));
    }

    /**
     * Fills the fields before attaching listeners, so the first step always has a number to parse.
     * The same three listeners serve all ten buttons and tell them apart by view id.
     */
    private void setViewIncident() {
        initDate();
        btnAddYear.setOnClickListener(listener);
        btnAddMonth.setOnClickListener(listener);
        btnAddDay.setOnClickListener(listener);
        btnAddHour.setOnClickListener(listener);
        btnAddMinute.setOnClickListener(listener);

        btnSubYear.setOnClickListener(listener);
        btnSubMonth.setOnClickListener(listener);
        btnSubDay.setOnClickListener(listener);
        btnSubHour.setOnClickListener(listener);
        btnSubMinute.setOnClickListener(listener);

        btnAddYear.setOnLongClickListener(longListener);
        btnAddMonth.setOnLongClickListener(longListener);
        btnAddDay.setOnLongClickListener(longListener);
        btnAddHour.setOnLongClickListener(longListener);
        btnAddMinute.setOnLongClickListener(longListener);

        btnSubYear.setOnLongClickListener(longListener);
        btnSubMonth.setOnLongClickListener(longListener);
        btnSubDay.setOnLongClickListener(longListener);
        btnSubHour.setOnLongClickListener(longListener);
        btnSubMinute.setOnLongClickListener(longListener);

        btnAddYear.setOnTouchListener(touchListener);
        btnAddMonth.setOnTouchListener(touchListener);
        btnAddDay.setOnTouchListener(touchListener);
        btnAddHour.setOnTouchListener(touchListener);
        btnAddMinute.setOnTouchListener(touchListener);

        btnSubYear.setOnTouchListener(touchListener);
        btnSubMonth.setOnTouchListener(touchListener);
        btnSubDay.setOnTouchListener(touchListener);
        btnSubHour.setOnTouchListener(touchListener);
        btnSubMinute.setOnTouchListener(touchListener);
    }

    // 抬起手指时停止长按连续调整
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A lift or a cancelled gesture stops the timer. This runs on every lift, whether or
            // not a long press started a timer.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                SetTimeLongTimer.getInstance().setTimerCancel();
            }
            // Returning false leaves the event to the button, so its normal click and long-press
            // detection still run.
            return false;
        }
    };
    // 长按时开始连续调整
    private View.OnLongClickListener longListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Starts the shared timer with this button's code. These cases must match the
            // handler's cases, or a long press would post a code that no case handles.
            switch (v.getId()) {
                case R.id.btnAddYear:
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
            }
            // Returning false leaves the long press unconsumed, so Android may still deliver a
            // click when the finger lifts, which adds one more step.
            return false;
        }
    };

    /**
     * Makes one step per tap. A NumberFormatException from non-numeric text is caught and logged
     * here; no field is written, because every step parses its fields before setting any text.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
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
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The year has no bounds here; sureToSet enforces 1970 to 2200 only on confirm.
     */
    private void addYear() {
        int value = Integer.parseInt(etAddYear.getText().toString());
        value++;
        etAddYear.setText(String.valueOf(value));
    }

    /**
     * Wraps 12 to 1 and carries into the year first, so 2023-12 becomes 2024-1.
     */
    private void addMonth() {
        int value = Integer.parseInt(etAddMonth.getText().toString());
        value++;
        if (value > 12) {
            addYear();
            value = 1;
        }
        etAddMonth.setText(String.valueOf(value));
    }

    /**
     * Below day 28, the day simply increments. From day 28 on, Calendar adds one day to the date
     * getDate builds from the fields and updates all three fields. So 2023-01-28 becomes
     * 2023-01-29, 2023-02-28 becomes 2023-03-01, and 2023-12-31 becomes 2024-01-01.
     */
    private void addDay() {
        int value = Integer.parseInt(etAddDay.getText().toString());
        value++;
        if (value > 28) {
            // 可能跨月，交给日历计算
            Calendar c = Calendar.getInstance();
            c.setTime(getDate());
            c.add(Calendar.DAY_OF_MONTH, +1);
            etAddYear.setText("" + c.get(Calendar.YEAR));
            etAddMonth.setText(String.valueOf(c.get(Calendar.MONTH) + 1));
            etAddDay.setText("" + c.get(Calendar.DAY_OF_MONTH));
        } else {
            etAddDay.setText(String.valueOf(value));
        }
    }

    /**
     * Wraps 23 to 0 and carries into the day before writing the hour, so hour 23 on 2023-01-31
     * becomes hour 0 on 2023-02-01.
     */
    private void addHour() {
        int value = Integer.parseInt(etAddHour.getText().toString());
        value++;
        if (value > 23) {
            addDay();
            value = 0;
        }
        etAddHour.setText(String.valueOf(value));
    }

    /**
     * Wraps 59 to 0 and carries through addHour, so 23:59 also moves the date forward a day.
     */
    private void addMinture() {
        int value = Integer.parseInt(etAddMinute.getText().toString());
        value++;
        if (value > 59) {
            addHour();
            value = 0;
        }
        etAddMinute.setText(String.valueOf(value));
    }

    /**
     * Like addYear, it has no bounds until confirm.
     */
    private void subYear() {
        int value = Integer.parseInt(etAddYear.getText().toString());
        value--;
        etAddYear.setText(String.valueOf(value));
    }

    /**
     * Wraps 1 to 12 and takes one from the year, so 2024-1 becomes 2023-12.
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
     * From day 1, Calendar subtracts a day from the fields' date, which gives the real last day of
     * the previous month: 2024-03-01 becomes 2024-02-29. Otherwise the day simply decrements.
     */
    private void subDay() {
        int value = Integer.parseInt(etAddDay.getText().toString());
        value--;
        if (value < 1) {
            // 跨月，交给日历计算
            Calendar c = Calendar.getInstance();
            c.setTime(getDate());
            c.add(Calendar.DAY_OF_MONTH, -1);
            etAddYear.setText("" + c.get(Calendar.YEAR));
            etAddMonth.setText(String.valueOf(c.get(Calendar.MONTH) + 1));
            etAddDay.setText("" + c.get(Calendar.DAY_OF_MONTH));
        } else {
            etAddDay.setText(String.valueOf(value));
        }
    }

    /**
     * Wraps 0 to 23 and takes one day back through subDay.
     */
    private void subHour() {
        int value = Integer.parseInt(etAddHour.getText().toString());
        value--;
        if (value < 0) {
            subDay();
            value = 23;
        }
        etAddHour.setText(String.valueOf(value));
    }

    /**
     * Wraps 0 to 59 and takes one back through subHour, so 00:00 on the 1st steps back into the
     * previous month.
     */
    private void subMinture() {
        int value = Integer.parseInt(etAddMinute.getText().toString());
        value--;
        if (value < 0) {
            subHour();
            value = 59;
        }
        etAddMinute.setText(String.valueOf(value));
    }

    /**
     * Zero-pads the month and day to fit the yyyy-MM-dd pattern, so 2024, 3, 5 gives 2024-03-05. A
     * non-numeric field throws here, before any field is written.
     */
    private Date getDate() {
        int year = Integer.parseInt(etAddYear.getText().toString());
        int month = Integer.parseInt(etAddMonth.getText().toString());
        int day = Integer.parseInt(etAddDay.getText().toString());
        String date = "" + year + "-"
                + (month < 10 ? ("0" + month) : month) + "-"
                + (day < 10 ? ("0" + day) : day);
        return DateUtils.string2Date(date, "yyyy-MM-dd");
    }

    /**
     * Checks ranges before the callback. Day must exist in the chosen month, and hour may be 24.
     * On failure it shows a toast and returns without the callback.
     */
    private void sureToSet(DateTimeCallBack callBack) {
        int year, month, day, hour, minute;
        try {
            year = Integer.parseInt(etAddYear.getText().toString());
            month = Integer.parseInt(etAddMonth.getText().toString());
            day = Integer.parseInt(etAddDay.getText().toString());
            hour = Integer.parseInt(etAddHour.getText().toString());
            minute = Integer.parseInt(etAddMinute.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.show(context, context.getString(R.string.inputerror));
            return;
        }
        // Only years from 1970 to 2200 inclusive are accepted.
        if ((year < 1970) || (year > 2200)) {
            ToastUtils.show(context, context.getString(R.string.inputerror));
            return;
        } else if ((month < 1) || (month > 12)) {
            ToastUtils.show(context, context.getString(R.string.inputerror));
            return;
        } else if ((day < 1) || (day > new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH))) {
            ToastUtils.show(context, context.getString(R.string.inputerror));
            return;
        } else if (hour > 24) {
            ToastUtils.show(context, context.getString(R.string.inputerror));
            return;
        } else if (hour < 0) {
            ToastUtils.show(context, context.getString(R.string.inputerror));
            return;
        } else if ((minute > 59) || (minute < 0)) {
            ToastUtils.show(context, context.getString(R.string.inputerror));
            return;
        }

        // A null callback still passes validation; nothing is delivered.
        if (callBack != null) {
            callBack.receiveDateTime(year, month, day, hour, minute);
        }
    }
}
