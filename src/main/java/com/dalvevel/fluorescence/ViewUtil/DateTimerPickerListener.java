/*
 * Click listener that opens a date-and-time selector for the clicked view and writes the chosen
 * value back into it as text.
 */
package com.dalvevel.fluorescence.ViewUtil;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvevel.fluorescence.util.MyDateTimeSelector;
import com.dalvevel.fluorescence.util.MyOnClickListener;
import com.dalvevel.fluorescence.util.PublicFuction;

import java.util.Calendar;

public class DateTimerPickerListener  extends MyOnClickListener {
    private Context mContext;
    public DateTimerPickerListener(Context context ){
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
        MyDateTimeSelector dialog = new MyDateTimeSelector();
        dialog.show(mContext, new MyDateTimeSelector.DateTimeCallBack() {
            @Override
            public void receiveDateTime(int year, int month, int day, int hour, int min) {
                // Every part except the year goes through addZeroForNum with width 2, giving
                // year-MM-dd HH:mm; hour 9 and minute 7 read 09:07. The detail dialog stores this
                // text as its submitting and inspecting times.
                String ret =year + "-"+PublicFuction.addZeroForNum(String.valueOf(month),2)+"-"+PublicFuction.addZeroForNum(String.valueOf(day),2)+" "
                        +PublicFuction.addZeroForNum(String.valueOf(hour),2)+":"+PublicFuction.addZeroForNum(String.valueOf(min),2);
                // Only TextViews may use this listener, since the cast happens inside the
                // callback.
                TextView tvDate = (TextView) view;
                tvDate.setText(ret);
            }
        });
    }

}
