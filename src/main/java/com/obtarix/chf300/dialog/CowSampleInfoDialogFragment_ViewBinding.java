/*
 * Connects a CowSampleInfoDialogFragment to its inflated layout. The constructor finds each
 * required view by id, casts it and stores it in the fragment's fields. It attaches debouncing
 * click listeners that send the submit-time field, the blood-time field, Sure and Cancel to the
 * fragment's onClick. References to those four views are kept so that unbind can detach their
 * listeners after nulling every field.
 */
package com.obtarix.chf300.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class CowSampleInfoDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and the null value is what marks the bindings as already cleared.
   */
  private CowSampleInfoDialogFragment target;

  /**
   * Holds the etSubmitTime view so its listener can be removed on unbind.
   */
  private View view2131230912;

  private View view2131230881;

  private View view2131230816;

  private View view2131230777;

  public CowSampleInfoDialogFragment_ViewBinding(final CowSampleInfoDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType fails with the given description if the layout lacks the id or
    // the view has another type.
    target.etSerialNum = Utils.findRequiredViewAsType(source, R.id.etSerialNum, "field 'etSerialNum'", EditText.class);
    target.etSampleNum = Utils.findRequiredViewAsType(source, R.id.etSampleNum, "field 'etSampleNum'", EditText.class);
    target.etCowCompany = Utils.findRequiredViewAsType(source, R.id.etCowCompany, "field 'etCowCompany'", EditText.class);
    // Looked up once and used both as the field value and as the click target.
    view = Utils.findRequiredView(source, R.id.etSubmitTime, "field 'etSubmitTime' and method 'onClick'");
    target.etSubmitTime = Utils.castView(view, R.id.etSubmitTime, "field 'etSubmitTime'", TextView.class);
    view2131230912 = view;
    // A DebouncingOnClickListener drops clicks that come in quick succession, and onClick applies
    // its own DoubleClick check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etCowOperator = Utils.findRequiredViewAsType(source, R.id.etCowOperator, "field 'etCowOperator'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etBloodTime, "field 'etBloodTime' and method 'onClick'");
    target.etBloodTime = Utils.castView(view, R.id.etBloodTime, "field 'etBloodTime'", TextView.class);
    view2131230881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etDetectorUnit = Utils.findRequiredViewAsType(source, R.id.etDetectorUnit, "field 'etDetectorUnit'", EditText.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.etNote, "field 'etNote'", EditText.class);
    target.spSampleType = Utils.findRequiredViewAsType(source, R.id.spSampleType, "field 'spSampleType'", Spinner.class);
    target.spSampleStatus = Utils.findRequiredViewAsType(source, R.id.spSampleStatus, "field 'spSampleStatus'", Spinner.class);
    target.cbPrint = Utils.findRequiredViewAsType(source, R.id.cbPrint, "field 'cbPrint'", CheckBox.class);
    // Sure and Cancel are not stored in fragment fields and are only wired to onClick.
    view = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CowSampleInfoDialogFragment target = this.target;
    // Guards against a second unbind, for example if onDestroyView ran twice for one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSerialNum = null;
    target.etSampleNum = null;
    target.etCowCompany = null;
    target.etSubmitTime = null;
    target.etCowOperator = null;
    target.etBloodTime = null;
    target.etDetectorUnit = null;
    target.etNote = null;
    target.spSampleType = null;
    target.spSampleStatus = null;
    target.cbPrint = null;

    // Detaching the listeners stops the anonymous listeners from keeping the fragment reachable
    // through these views.
    view2131230912.setOnClickListener(null);
    view2131230912 = null;
    view2131230881.setOnClickListener(null);
    view2131230881 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
  }
}
