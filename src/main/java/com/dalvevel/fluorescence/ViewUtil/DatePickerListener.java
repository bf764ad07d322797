/*
 * Click listener that opens a date selector for the clicked view and writes the chosen date back
 * into it as year-month-day text.
 */
package com.dalvevel.fluorescence.ViewUtil;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvevel.fluorescence.util.MyDateSelector;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.PublicFuction;

import java.util.Calendar;

public class DatePickerListener extends  MyOnClickListener{
    private Context mContext;
    public DatePickerListener(Context context ){
        super();
        mContext = context;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        selectDate(v);
    }

    private void selectDate(final View view ){
        Calendar calendar = Calendar
                .getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        MyDateSelector dialog = new MyDateSelector();
        dialog.show(mContext, new MyDateSelector.DateTimeCallBack() {
            @Override
            public void receiveDateTime(int year, int month, int day) {
                // Month and day each go through addZeroForNum with width 2, so the text keeps a
                // year-MM-dd shape; month 3 and day 5 give 03 and 05.
                String ret =year + "-"+PublicFuction.addZeroForNum(String.valueOf(month),2)+"-"+PublicFuction.addZeroForNum(String.valueOf(day),2);
                // The listener must be attached to a TextView; any other view fails this cast when
                // a date is picked.
                TextView tvDate = (TextView) view;
                tvDate.setText(ret);
            }
        });
    }
}
