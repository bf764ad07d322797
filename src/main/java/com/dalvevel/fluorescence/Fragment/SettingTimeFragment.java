/*
 * Lets the user pick a date and time in five number fields and then write it to the device clock.
 * Plus and minus buttons step each field and carry into the next larger unit. A tap runs one step
 * through the click listener. A long press hands SetTimeLongTimer a message code, which mHandler
 * turns into the same step methods, until lifting or cancelling the touch stops the timer. The
 * field texts are the only state: every step parses and rewrites them, and day steps that cross a
 * month edge rebuild a Date through getDate and let Calendar roll it.
 */
package com.dalvevel.fluorescence.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.SetTimeLongTimer;
import com.dalvevel.fluorescence.theme.ColorButton;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Fills its fields from the current time when the view is created and again each time the fragment
 * is shown after being hidden.
 */
public class SettingTimeFragment extends Fragment {

    private ColorButton btnSure, btnCancel;
    private Button btnAddYear, btnAddMonth, btnAddDay, btnAddHour, btnAddMinute;
    private Button btnSubYear, btnSubMonth, btnSubDay, btnSubHour, btnSubMinute;
    private EditText etAddYear, etAddMonth, etAddDay, etAddHour, etAddMinute;
    /**
     * Message codes for the repeat timer, one per step button; mHandler maps each back to its step
     * method, so the ten values must stay distinct.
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
     * initView must run before setViewIncident, because setViewIncident calls initDate and
     * attaches listeners through the fields initView fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.time_setting_fragment, container, false);
        initView(view);
        setViewIncident();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the fields when the fragment is shown again, so values edited earlier but
        // never confirmed are replaced by the current time.
        if (!hidden) {
            initDate();
        }
    }

    private void initView(View v) {
        btnSure = v.findViewById(R.id.btnSure);
        btnCancel = v.findViewById(R.id.btnCancel);
        btnAddYear = v.findViewById(R.id.btnAddYear);
        btnAddMonth = v.findViewById(R.id.btnAddMonth);
        btnAddDay = v.findViewById(R.id.btnAddDay);
        btnAddHour = v.findViewById(R.id.btnAddHour);
        btnAddMinute = v.findViewById(R.id.btnAddMinute);

        btnSubYear = v.findViewById(R.id.btnSubYear);
        btnSubMonth = v.findViewById(R.id.btnSubMonth);
        btnSubDay = v.findViewById(R.id.btnSubDay);
        btnSubHour = v.findViewById(R.id.btnSubHour);
        btnSubMinute = v.findViewById(R.id.btnSubMinute);

        etAddYear = v.findViewById(R.id.etAddYear);
        etAddMonth = v.findViewById(R.id.etAddMonth);
        etAddDay = v.findViewById(R.id.etAddDay);
        etAddHour = v.findViewById(R.id.etAddHour);
        etAddMinute = v.findViewById(R.id.etAddMinute);
    }

    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added to show January as 1; the hour uses the
        // 24-hour HOUR_OF_DAY.
        etAddYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        etAddMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        etAddDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        etAddHour.setText(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
        etAddMinute.setText(String.valueOf((calendar.get(Calendar.MINUTE))));
    }

    private void setViewIncident() {
        // Every step button gets three listeners: click for a single step, long click to start
        // repeating, and touch to stop repeating.
        initDate();
        btnSure.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);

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

    private void addYear() {
        // Throws NumberFormatException on empty or non-numeric text; the click listener and the
        // handler both catch it.
        int year = Integer.parseInt(etAddYear.getText().toString());
        year += 1;
        etAddYear.setText(String.valueOf(year));
    }

    /**
     * Carries into the year. For example, stepping from 12 calls addYear first and then writes 1.
     */
    private void addMonth() {
        int month = Integer.parseInt(etAddMonth.getText().toString());
        month += 1;
        if (month > 12) {
            addYear();
            month = 1;
        }
        etAddMonth.setText(String.valueOf(month));
    }

    private void addDay() {
        int day = Integer.parseInt(etAddDay.getText().toString());
        day += 1;
        // Past day 28 the month length matters, so let Calendar do the rollover
        if (day > 28) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            calendar.add(Calendar.DATE, 1);
            // Year, month and day are all rewritten here, because the rollover may change any of
            // them.
            etAddYear.setText(calendar.get(Calendar.YEAR) + "");
            etAddMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            etAddDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        } else {
            etAddDay.setText(String.valueOf(day));
        }
    }

    private void addHour() {
        int hour = Integer.parseInt(etAddHour.getText().toString());
        hour += 1;
        // Stepping from 23 advances the day first, possibly across month and year, and then writes
        // 0.
        if (hour > 23) {
            addDay();
            hour = 0;
        }

        etAddHour.setText(String.valueOf(hour));
    }

    private void addMinture() {
        int minture = Integer.parseInt(etAddMinute.getText().toString());
        minture += 1;
        // Stepping from 59 calls addHour, which may cascade through addDay, before the minute is
        // reset to 0.
        if (minture > 59) {
            addHour();
            minture = 0;
        }
        etAddMinute.setText(String.valueOf(minture));
    }

    private void subYear() {
        int year = Integer.parseInt(etAddYear.getText().toString());
        year -= 1;
        etAddYear.setText(String.valueOf(year));
    }

    private void subMonth() {
        int month = Integer.parseInt(etAddMonth.getText().toString());
        month -= 1;
        // Stepping from 1 takes one off the year and then writes 12.
        if (month < 1) {
            subYear();
            month = 12;
        }
        etAddMonth.setText(String.valueOf(month));
    }

    private void subDay() {
        int day = Integer.parseInt(etAddDay.getText().toString());
        day -= 1;
        // Only a day that was 1 needs Calendar, which goes back to the last day of the previous
        // month. For example, 2024-03-01 becomes 2024-02-29, and 2024-01-01 becomes 2023-12-31.
        if (day < 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getDate());
            calendar.add(Calendar.DATE, -1);
            etAddYear.setText(calendar.get(Calendar.YEAR) + "");
            etAddMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            etAddDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        } else {
            etAddDay.setText(String.valueOf(day));
        }
    }

    private void subHour() {
        int hour = Integer.parseInt(etAddHour.getText().toString());
        hour -= 1;
        // Stepping from 0 goes back one day first and then writes 23.
        if (hour < 0) {
            subDay();
            hour = 23;
        }

        etAddHour.setText(String.valueOf(hour));
    }

    private void subMinture() {
        int minture = Integer.parseInt(etAddMinute.getText().toString());
        minture -= 1;
        // Stepping from 0 goes back one hour, possibly cascading into the day, and then writes 59.
        if (minture < 0) {
            subHour();
            minture = 59;
        }
        etAddMinute.setText(String.valueOf(minture));
    }

    /**
     * Builds a yyyy-MM-dd string from the year, month and day fields and parses it with DateUtils.
     * The hour and minute fields are not read. Any text that is not a number throws before the
     * parse is reached.
     */
    private Date getDate() {
        int year = Integer.parseInt(etAddYear.getText().toString());
        int month = Integer.parseInt(etAddMonth.getText().toString());
        int day = Integer.parseInt(etAddDay.getText().toString());
        String dateStr;

        // Pads month and day below 10 with a leading zero to fit the two-digit pattern. For
        // example, year 2024, month 3, day 5 gives "2024-03-05". The year is used as typed.
        if (month < 10) {
            if (day < 10)
                dateStr = year + "-0" + month + "-0" + day;
            else
                dateStr = year + "-0" + month + "-" + day;
        } else if (day < 10) {
            dateStr = year + "-" + month + "-0" + day;
        } else {
            dateStr = year + "-" + month + "-" + day;
        }

        return DateUtils.string2Date(dateStr, "yyyy-MM-dd");
    }

    /**
     * Any field that is not a number throws NumberFormatException here, before any check runs; the
     * click listener catches it, so nothing is set.
     */
    private void sureToSet() {
        int year = Integer.parseInt(etAddYear.getText().toString());
        int month = Integer.parseInt(etAddMonth.getText().toString());
        int day = Integer.parseInt(etAddDay.getText().toString());
        int hour = Integer.parseInt(etAddHour.getText().toString());
        int minture = Integer.parseInt(etAddMinute.getText().toString());

        // Each failed range check shows the same input error toast and returns without touching
        // the clock.
        if (year < 1970 || year > 2200) {
            ToastUtils.show(getActivity(), getString(R.string.inputerror));
            return;
        }
        if (month < 1 || month > 12) {
            ToastUtils.show(getActivity(), getString(R.string.inputerror));
            return;
        }
        if (day < 1 || day > 31) {
            ToastUtils.show(getActivity(), getString(R.string.inputerror));
            return;
        }
        if (hour > 24) {
            ToastUtils.show(getActivity(), getString(R.string.inputerror));
            return;
        } else if (hour < 0) {
            ToastUtils.show(getActivity(), getString(R.string.inputerror));
            return;
        }
        if (minture > 59 || minture < 0) {
            ToastUtils.show(getActivity(), getString(R.string.inputerror));
            return;
        }

        // Starts from the current time, so seconds and milliseconds are kept from now; only the
        // five chosen fields are replaced. The month is converted back to Calendar's 0-based form.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minture);

        long when = calendar.getTimeInMillis();
        // Only set times whose seconds still fit in a signed 32-bit value
        if (when / 1000 < Integer.MAX_VALUE) {
            SystemClock.setCurrentTimeMillis(when);
        }

        // Reads the clock again. If it is more than a second past the requested time, the write is
        // taken as failed and only logged.
        long current = Calendar.getInstance().getTimeInMillis();
        if (current - when > 1000)
            Log.i("as", "=====failed to set Time.");

        // Reloads the fields from the clock, so they show the time the system actually holds
        // rather than the typed values.
        initDate();
        MyDialog.show(getActivity(), getString(R.string.editSuccess), null);
    }


    /**
     * Shared by all twelve buttons and dispatches on the view id. Any exception from a step or
     * from sureToSet, such as text that is not a number, is caught and printed, so a bad field
     * does not crash the screen.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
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
                        sureToSet();
                        break;
                    // Cancel throws away the edits by reloading the fields from the current time.
                    case R.id.btnCancel:
                        initDate();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Receives the repeated steps posted by SetTimeLongTimer while a button is held
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the fragment, so
        // the step methods run there and may touch the views. Parse errors are caught here as they
        // are in the click listener.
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

    // Stops the repeat timer once the finger is lifted
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // The listener is shared by all ten step buttons. Any step button's release stops the
        // single shared timer instance, whichever button started it.
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // ACTION_CANCEL, e.g. when the finger slides off, stops the timer as well.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                SetTimeLongTimer.getInstance().setTimerCancel();
            }
            // Returns false, so the event still reaches the button's own handling and its click
            // and long-click listeners keep working.
            return false;
        }
    };

    /**
     * Each step button passes mHandler and its own message code to the shared timer, which
     * delivers that code back to mHandler.
     */
    private View.OnLongClickListener longListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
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
            // Returning false leaves the long press unconsumed, so the framework still runs the
            // click listener when the finger lifts, adding one more step after the repeated ones.
            return false;
        }
    };
}
