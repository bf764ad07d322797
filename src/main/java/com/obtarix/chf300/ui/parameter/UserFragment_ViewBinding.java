/*
 * Connects UserFragment to its layout. The constructor finds the list view and four buttons by id,
 * stores the list on the fragment, and sends every button click to the fragment's onClick through
 * a debounced listener. unbind undoes this and can run only once; a second call throws
 * IllegalStateException because the target is already cleared.
 */
package com.obtarix.chf300.ui.parameter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class UserFragment_ViewBinding implements Unbinder {

    private UserFragment target;
    private View ivCloseView;
    private View btnNewView;
    private View btnEditView;
    private View btnDeleteView;

    public UserFragment_ViewBinding(final UserFragment target, View source) {

        this.target = target;
        // Throws if the layout has no rvItem or if that view is not a RecyclerView.
        target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
        View view;
        // Each button view is kept in a field so unbind can remove its listener later.
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        ivCloseView = view;
        // The debouncing listener ignores clicks that arrive before the current one has been
        // handled, and onClick adds its own double-click check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNew, "method 'onClick'");
        btnNewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onClick'");
        btnEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDelete, "method 'onClick'");
        btnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {

        UserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the binding as spent before the views are released.
        this.target = null;
        target.rvItem = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        btnNewView.setOnClickListener(null);
        btnNewView = null;
        btnEditView.setOnClickListener(null);
        btnEditView = null;
        btnDeleteView.setOnClickListener(null);
        btnDeleteView = null;

    }
}
