/*
 * Attaches WifiFragment to its layout. The constructor finds the checkbox, tip text, viewClose and
 * the network list by id, stores them on the fragment, and sends close-icon clicks to the
 * fragment's onClick through a debounced listener. unbind clears those fields and the listener,
 * and throws IllegalStateException if called a second time.
 */
package com.obtarix.chf300.ui.parameter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

/**
 * WIFI连接
 */
public class WifiFragment_ViewBinding implements Unbinder {

    private WifiFragment target;
    private View ivCloseView;

    public WifiFragment_ViewBinding(final WifiFragment target, View source) {

        this.target = target;
        // Each lookup throws if the id is missing or, for typed lookups, if the view has another
        // class; viewClose is taken as a plain View.
        target.ck_wifi = Utils.findRequiredViewAsType(source, R.id.ck_wifi, "field 'ck_wifi'", CheckBox.class);
        target.tvCloseTip = Utils.findRequiredViewAsType(source, R.id.tvCloseTip, "field 'tvCloseTip'", TextView.class);
        target.viewClose = Utils.findRequiredView(source, R.id.viewClose, "field 'viewClose'");
        target.rvReagent = Utils.findRequiredViewAsType(source, R.id.rvReagent, "field 'rvReagent'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {

        WifiFragment target = this.target;
        // target serves as the bound or unbound marker, so clearing it first makes any repeat call
        // fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ck_wifi = null;
        target.tvCloseTip = null;
        target.viewClose = null;
        target.rvReagent = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
