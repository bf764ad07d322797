/*
 * Connects ReagentFragment's RecyclerView field and its onClick handler to the inflated layout,
 * and releases them in unbind. The fragment's onCreateView creates it through ButterKnife.bind,
 * and onDestroyView calls unbind.
 */
package com.obtarix.chf300.ui.system;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class ReagentFragment_ViewBinding implements Unbinder {
    private ReagentFragment target;

    private View view2131230952;
    private View view2131230780;
    private View view2131230806;

    @UiThread
    public ReagentFragment_ViewBinding(final ReagentFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or has another type, so the layout must contain
        // rvReagent, ivClose, btnDelete and btnStart.
        target.rvReagent = Utils.findRequiredViewAsType(source, R.id.rvReagent, "field 'rvReagent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        view2131230952 = view;
        // All three click listeners forward to the one onClick, which switches on the view id;
        // debouncing drops a repeat click that comes in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDelete, "method 'onClick'");
        view2131230780 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnStart, "method 'onClick'");
        view2131230806 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReagentFragment target = this.target;
        // target also serves as the bound flag: it is null after the first unbind, so a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvReagent = null;

        // Removing the listeners stops the views from holding references back to the fragment
        // after the view is destroyed.
        view2131230952.setOnClickListener(null);
        view2131230952 = null;
        view2131230780.setOnClickListener(null);
        view2131230780 = null;
        view2131230806.setOnClickListener(null);
        view2131230806 = null;
    }
}
