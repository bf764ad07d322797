/*
 * Dims a touched view's background to alpha 100 of 255 while the finger is down and restores full
 * opacity on release; returning false leaves the view to handle the touch as usual.
 */
package com.dalvevel.fluorescence.ViewUtil;

import android.view.MotionEvent;
import android.view.View;

public class MYonTouchListener implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction()==MotionEvent.ACTION_DOWN){
                v.getBackground().setAlpha(100);
            }else if(event.getAction()==MotionEvent.ACTION_UP){
                v.getBackground().setAlpha(255);
            }
            return false;
        }

}
