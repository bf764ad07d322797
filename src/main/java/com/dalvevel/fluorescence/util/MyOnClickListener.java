/*
 * A click listener that returns at once when DoubleClick.isFastDoubleClick() reports a fast
 * repeat; otherwise its onClick has no further effect.
 */
package com.dalvevel.fluorescence.util;

import android.view.View;

public class MyOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v){
        if (DoubleClick.isFastDoubleClick()){
            return;
        }

    }
}
