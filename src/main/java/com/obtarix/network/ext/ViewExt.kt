/*
 * Adds two listener helpers. One drops clicks that arrive too soon after the last accepted click,
 * and the other forwards checkbox changes to a lambda.
 */
package com.obtarix.network.ext

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

fun View.setDoubleClickListener(
    interval: Long = 500, // 默认 500ms 为双击间隔
    onClick: (View) -> Unit
) {
    // Each call keeps its own timer, and starting at zero lets the first click through.
    var lastClickTime = 0L

    this.setOnClickListener { view ->
        val currentTime = System.currentTimeMillis()
        // With the default interval, clicks at 1000, 1300 and 1600 ms go as follows: 1000 runs,
        // 1300 is dropped (300 < 500), and 1600 runs (600 ≥ 500).
        if (currentTime - lastClickTime >= interval) {
            lastClickTime = currentTime
            onClick(view)
        }
    }
}

fun CheckBox.setOnCheckedChange(listener: (buttonView: CompoundButton?, isChecked: Boolean) -> Unit) {
    this.setOnCheckedChangeListener { buttonView, isChecked ->
        listener(buttonView, isChecked)
    }
}
