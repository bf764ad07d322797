/*
 * Connects SoftwareFragment to its inflated layout. The constructor looks up the radio group and
 * the network button, and routes clicks on the confirm, cancel and title views to the fragment's
 * onClick. Each click passes through ButterKnife's debouncing listener, and unbind reverses every
 * step.
 */
package com.obtarix.chf300.ui.system;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class SoftwareFragment_ViewBinding implements Unbinder {
	private SoftwareFragment target;

	private View viewBtnSure;

	private View viewBtnCancel;

	private View viewTvTitle;

	public SoftwareFragment_ViewBinding(final SoftwareFragment target, View source) {
		this.target = target;

		View view;
		// Required lookups throw if a view is absent or has another type, so the layout must
		// contain all five IDs.
		target.rgSoftware = Utils.findRequiredViewAsType(source, R.id.rgSoftware, "field 'rgSoftware'", RadioGroup.class);
		target.rbNet = Utils.findRequiredViewAsType(source, R.id.rbNet, "field 'rbNet'", RadioButton.class);
		view = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
		viewBtnSure = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
		viewBtnCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tvTitle, "method 'onClick'");
		viewTvTitle = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		SoftwareFragment target = this.target;
		// A second unbind throws, because the first one sets the target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rgSoftware = null;
		target.rbNet = null;

		// Listeners are removed so the views no longer reference the fragment after unbinding.
		viewBtnSure.setOnClickListener(null);
		viewBtnSure = null;
		viewBtnCancel.setOnClickListener(null);
		viewBtnCancel = null;
		viewTvTitle.setOnClickListener(null);
		viewTvTitle = null;
	}
}
