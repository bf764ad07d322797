package com.dalvevel.fluorescence.ViewUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup whose RadioButtons may sit in row layouts inside it: checking any of them unchecks
 * the others in every row, and getCheckedRadioButtonId() gives it.
 */
public class MultiLineRadioGroup extends RadioGroup {

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Direct RadioButtons are handled by RadioGroup itself.
        if (!(child instanceof RadioButton) && child instanceof ViewGroup) {
            // Only the buttons already inside the row when it is added are joined. A button put
            // into the row after this call is not tied to the group.
            joinButtons((ViewGroup) child);
        }
    }

    /**
     * Walks nested layouts depth first and replaces each RadioButton's own checked-change listener
     * with one that routes through check(). A button that is already checked when its row is added
     * becomes the group's checked id.
     */
    private void joinButtons(ViewGroup row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View view = row.getChildAt(i);
            if (view instanceof RadioButton) {
                ((RadioButton) view).setOnCheckedChangeListener((button, isChecked) -> {
                    // Unchecking is ignored, so the previous button being cleared by check() does
                    // not call check() again.
                    if (isChecked) {
                        // A button without an id has id -1 (View.NO_ID), and check(-1) clears the
                        // group instead of selecting it.
                        check(button.getId());
                    }
                });
                if (((RadioButton) view).isChecked()) {
                    check(view.getId());
                }
            } else if (view instanceof ViewGroup) {
                joinButtons((ViewGroup) view);
            }
        }
    }
}
