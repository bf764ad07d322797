/*
 * Connects SampleInfoDialogFragment to its layout. The constructor looks up each required view by
 * id, assigns it to the fragment's field, and sends btnSure and btnCancel clicks to the fragment's
 * single onClick, which tells them apart by id. unbind reverses this once by clearing the fields
 * and listeners.
 */
package com.obtarix.chf300.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class SampleInfoDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as released.
   */
  private SampleInfoDialogFragment target;

  /**
   * Kept only so that unbind can detach the buttons' click listeners.
   */
  private View btnSureView;
  private View btnCancelView;

  public SampleInfoDialogFragment_ViewBinding(final SampleInfoDialogFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has a different type.
    target.etSerialNum = Utils.findRequiredViewAsType(source, R.id.etSerialNum, "field 'etSerialNum'", EditText.class);
    target.etSampleNum = Utils.findRequiredViewAsType(source, R.id.etSampleNum, "field 'etSampleNum'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", EditText.class);
    target.etOperator = Utils.findRequiredViewAsType(source, R.id.etOperator, "field 'etOperator'", EditText.class);
    target.etPatientNum = Utils.findRequiredViewAsType(source, R.id.etPatientNum, "field 'etPatientNum'", EditText.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'etNote'", EditText.class);
    target.spSampleType = Utils.findRequiredViewAsType(source, R.id.spSampleType, "field 'spSampleType'", Spinner.class);
    target.spSex = Utils.findRequiredViewAsType(source, R.id.spSex, "field 'spSex'", Spinner.class);
    target.cbPrint = Utils.findRequiredViewAsType(source, R.id.cbPrint, "field 'cbPrint'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
    btnSureView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, on top
    // of the DoubleClick check inside the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SampleInfoDialogFragment target = this.target;
    // A second unbind finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSerialNum = null;
    target.etSampleNum = null;
    target.etName = null;
    target.etAge = null;
    target.etOperator = null;
    target.etPatientNum = null;
    target.etNote = null;
    target.spSampleType = null;
    target.spSex = null;
    target.cbPrint = null;

    // Detaching the listeners stops a late click from reaching a fragment whose fields are now
    // null.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
