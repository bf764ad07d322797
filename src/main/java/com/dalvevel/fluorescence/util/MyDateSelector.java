/*
 * Shows a landscape dialog where the user edits a year, month and day in three text fields, steps
 * them with plus and minus buttons, and hands the checked date to a DateTimeCallBack. A tap runs
 * one step directly. A long press starts SetTimeLongTimer with mHandler and a message code, the
 * handler runs the matching step for each message, and lifting or cancelling the touch stops the
 * timer. Every step parses the current field text, so the text fields hold the only date state.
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

public class MyDateSelector {

    /**
     * initView binds these to the views of the most recent dialog, and every step reads and writes
     * the three text fields.
     */
    private Button btnAddYear;
    private Button btnAddMonth;
    private Button btnAddDay;
    private Button btnSubYear;
    private Button btnSubMonth;
    private Button btnSubDay;
    private EditText etAddYear;
    private EditText etAddMonth;
    private EditText etAddDay;
    private Context context;

    /**
     * These message codes are shared by longListener, which passes them to the timer, and
     * mHandler, which maps them back to steps; they only need to be distinct.
     */
    private final int MSG_ADD_YEAR = 1;
    private final int MSG_ADD_MONTH = 2;
    private final int MSG_ADD_DAY = 3;
    private final int MSG_SUB_YEAR = 6;
    private final int MSG_SUB_MONTH = 7;
    private final int MSG_SUB_DAY = 8;

    /**
     * Built without a Looper argument, it binds to the thread that constructs the selector, and
     * since the steps touch views that thread must be the UI thread. Parse failures are caught so
     * that a non-numeric field does not crash the repeat.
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
     * Returns false so the button still gets its normal press, click and long-click handling.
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
     * Returning false leaves the long press unconsumed, so Android still delivers a click when the
     * finger lifts.
     */
    private View.OnLongClickListener longListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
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
                case R.id.btnSubYear:
                    SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_YEAR);
                    break;
                case R.id.btnSubMonth:
                    SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_MONTH);
                    break;
                case R.id.btnSubDay:
                    SetTimeLongTimer.getInstance().setTimerStart(mHandler, MSG_SUB_DAY);
                    break;
            }
            return false;
        }
    };

    /**
     * Parsing errors from non-numeric input are caught here. The handler path catches them too.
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
                    case R.id.btnSubYear:
                        subYear();
                        break;
                    case R.id.btnSubMonth:
                        subMonth();
                        break;
                    case R.id.btnSubDay:
                        subDay();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * context is kept for the toasts in sureToSet, and each call inflates a new view and rebinds
     * every field to it.
     */
    public void show(final Context context, final DateTimeCallBack callBack) {
        this.context = context;
        final View view = View.inflate(context, R.layout.my_date_selector, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.show();
        // The custom view is set after show(), once AlertDialog has installed its own content, so
        // it replaces that content instead of being overwritten by it.
        dialog.getWindow().setContentView(view);
        //清除焦点相关标志,使对话框中的输入框可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The keyboard starts hidden, and the window resizes when the keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Width and height are fixed pixel sizes, and the dialog asks for sensor landscape while
        // it is shown.
        layoutParams.width = 585;
        layoutParams.height = 400;
        window.setAttributes(layoutParams);

        // This must run before the buttons are used, because it looks up the fields and fills them
        // with today's date.
        initDialogView(view);
        ColorButton btnSure = (ColorButton) view.findViewById(R.id.btnSure);
        ColorButton btnCancel = (ColorButton) view.findViewById(R.id.btnCancel);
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
                dialog.dismiss();
            }
        });
    }



    private void initDialogView(View view) {
        initView(view);
        setViewIncident();
    }

    private void initView(View view) {
        btnAddYear = (Button) view.findViewById(R.id.btnAddYear);
        btnAddMonth = (Button) view.findViewById(R.id.btnAddMonth);
        btnAddDay = (Button) view.findViewById(R.id.btnAddDay);
        btnSubYear = (Button) view.findViewById(R.id.btnSubYear);
        btnSubMonth = (Button) view.findViewById(R.id.btnSubMonth);
        btnSubDay = (Button) view.findViewById(R.id.btnSubDay);
        etAddYear = (EditText) view.findViewById(R.id.etAddYear);
        etAddMonth = (EditText) view.findViewById(R.id.etAddMonth);
        etAddDay = (EditText) view.findViewById(R.id.etAddDay);
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1, so the fields hold today in plain 1-based form.
     */
    private void initDate() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        etAddYear.setText(String.valueOf(year));
        etAddMonth.setText(String.valueOf(month));
        etAddDay.setText(String.valueOf(day));
    }


    /**
     * Each button gets all three listeners: a tap for one step, a long press to repeat, and a
     * touch to stop the repeat.
     */
    private void setViewIncident() {
        initDate();
        btnAddYear.setOnClickListener(listener);
        btnAddMonth.setOnClickListener(listener);
        btnAddDay.setOnClickListener(listener);
        btnSubYear.setOnClickListener(listener);
        btnSubMonth.setOnClickListener(listener);
        btnSubDay.setOnClickListener(listener);

        btnAddYear.setOnLongClickListener(longListener);
        btnAddMonth.setOnLongClickListener(longListener);
        btnAddDay.setOnLongClickListener(longListener);
        btnSubYear.setOnLongClickListener(longListener);
        btnSubMonth.setOnLongClickListener(longListener);
        btnSubDay.setOnLongClickListener(longListener);

        btnAddYear.setOnTouchListener(touchListener);
        btnAddMonth.setOnTouchListener(touchListener);
        btnAddDay.setOnTouchListener(touchListener);
        btnSubYear.setOnTouchListener(touchListener);
        btnSubMonth.setOnTouchListener(touchListener);
        btnSubDay.setOnTouchListener(touchListener);
    }

    private void addYear() {
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, and both the
        // click listener and the handler catch it.
        int year = Integer.parseInt(etAddYear.getText().toString()) + 1;
        etAddYear.setText(String.valueOf(year));
    }

    private void addMonth() {
        int month = Integer.parseInt(etAddMonth.getText().toString()) + 1;
        // Wraps 12 to 1 and carries into the year, so year 2023 month 12 becomes year 2024 month
        // 1.
        if (month > 12) {
            addYear();
            month = 1;
        }
        etAddMonth.setText(String.valueOf(month));
    }

    private void addDay() {
        int day = Integer.parseInt(etAddDay.getText().toString()) + 1;
        // Days up to 28 exist in every month, so smaller values step directly, and beyond that
        // Calendar picks the next day. For example, 2024-02-28 gives 2024-02-29, while 2023-02-28
        // gives 2023-03-01.
        if (day > 28) {
            Calendar calendar = Calendar.getInstance();
            Date date = getDate();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            etAddYear.setText(calendar.get(Calendar.YEAR) + "");
            etAddMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            etAddDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        } else {
            etAddDay.setText(String.valueOf(day));
        }
    }

    private void subYear() {
        int year = Integer.parseInt(etAddYear.getText().toString()) - 1;
        etAddYear.setText(String.valueOf(year));
    }

    private void subMonth() {
        int month = Integer.parseInt(etAddMonth.getText().toString()) - 1;
        // Wraps 1 to 12 and borrows from the year, so year 2024 month 1 becomes year 2023 month
        // 12.
        if (month < 1) {
            subYear();
            month = 12;
        }
        etAddMonth.setText(String.valueOf(month));
    }

    private void subDay() {
        int day = Integer.parseInt(etAddDay.getText().toString()) - 1;
        // Stepping below day 1 lets Calendar find the previous day, so 2024-03-01 becomes
        // 2024-02-29.
        if (day < 1) {
            Calendar calendar = Calendar.getInstance();
            Date date = getDate();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -1);
            etAddYear.setText(calendar.get(Calendar.YEAR) + "");
            etAddMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            etAddDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        } else {
            etAddDay.setText(String.valueOf(day));
        }
    }

    private Date getDate() {
        int year = Integer.parseInt(etAddYear.getText().toString());
        int month = Integer.parseInt(etAddMonth.getText().toString());
        int day = Integer.parseInt(etAddDay.getText().toString());
        // Pads month and day to two digits to match the yyyy-MM-dd pattern, so 2024, 3, 5 gives
        // 2024-03-05.
        String date = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
       // addDay and subDay pass the result straight into Calendar.setTime.
       return DateUtils.string2Date(date,"yyyy-MM-dd");
    }

    /**
     * Checks year 1970 to 2200, month 1 to 12 and a day that the month has. Any failure shows a
     * toast and skips the callback, although the Sure handler still closes the dialog.
     */
    private void sureToSet(DateTimeCallBack callBack) {
        int year, month, day;
        try {
            year = Integer.parseInt(etAddYear.getText().toString());
            month = Integer.parseInt(etAddMonth.getText().toString());
            day = Integer.parseInt(etAddDay.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.show(context, context.getString(R.string.inputerror));
            return;
        }
        if (!(year >= 1970 && year <= 2200)) {
            ToastUtils.show(context, context.getString(R.string.inputerror));
            return;
        }
        if (!(month >= 1 && month <= 12)) {
            ToastUtils.show(context, context.getString(R.string.inputerror));
            return;
        }
        // GregorianCalendar takes a 0-based month, hence month - 1; getActualMaximum then gives 29
        // for February 2024 and 28 for February 2023.
        if (!(day >= 1 && day <= new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH))) {
            ToastUtils.show(context, context.getString(R.string.inputerror));
            return;
        }
        // With a null callback the checks still run, but no date is delivered.
        if (callBack != null) {
            callBack.receiveDateTime(year, month, day);
        }
    }


    /**
     * Receives the checked date with a 1-based month, for example 2024, 2, 29.
     */
    public interface DateTimeCallBack {
        void receiveDateTime(int year, int month, int day);
    }
}
