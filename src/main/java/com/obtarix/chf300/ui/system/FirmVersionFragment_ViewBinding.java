/*
 * Connects FirmVersionFragment's two text fields and its onClick handler to the inflated layout,
 * and releases them in unbind. ButterKnife.bind in the fragment's onCreateView creates it, and
 * onDestroyView calls unbind.
 */
package com.obtarix.chf300.ui.system;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class FirmVersionFragment_ViewBinding implements Unbinder {
    private FirmVersionFragment target;

    private View view2131230816;
    private View view2131230952;

    @UiThread
    public FirmVersionFragment_ViewBinding(final FirmVersionFragment target, View source) {
        this.target = target;

        View view;
        // These lookups throw if a view with that id is missing or has another type, so the layout
        // must contain both text views, ivClose and btnSure.
        target.tvFVersion = Utils.findRequiredViewAsType(source, R.id.tvFVersion, "field 'tvFVersion'", TextView.class);
        target.tvHardVersion = Utils.findRequiredViewAsType(source, R.id.tvHardVersion, "field 'tvHardVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        view2131230952 = view;
        // Both buttons forward to the same onClick, which tells them apart by view id; the
        // debouncing listener ignores a repeat click that arrives in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
        view2131230816 = view;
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
        FirmVersionFragment target = this.target;
        // target also serves as the bound flag: the first call clears it, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFVersion = null;
        target.tvHardVersion = null;

        // Removing the listeners stops the views from holding references back to the fragment.
        view2131230952.setOnClickListener(null);
        view2131230952 = null;
        view2131230816.setOnClickListener(null);
        view2131230816 = null;
    }
}
