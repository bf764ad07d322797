/*
 * Connects CowDetailInfoDialogFragment's view fields and its confirm button to the inflated
 * layout, and undoes that connection in unbind. The constructor looks up each id in the given view
 * and assigns the result to the matching field. A missing view, or one of another type, fails with
 * an exception naming that field. unbind works only once: it clears the target and every field,
 * and a second call throws.
 */
package com.obtarix.chf300.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class CowDetailInfoDialogFragment_ViewBinding implements Unbinder {
  private CowDetailInfoDialogFragment target;

  private View btnSureView;

  public CowDetailInfoDialogFragment_ViewBinding(final CowDetailInfoDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup passes the id and a description string, which ButterKnife puts in its error if
    // the view is absent or not of the stated class.
    target.tvSerialNum = Utils.findRequiredViewAsType(source, R.id.tvSerialNum, "field 'tvSerialNum'", TextView.class);
    target.tvSampleNum = Utils.findRequiredViewAsType(source, R.id.tvSampleNum, "field 'tvSampleNum'", TextView.class);
    target.tvSampleType = Utils.findRequiredViewAsType(source, R.id.tvSampleType, "field 'tvSampleType'", TextView.class);
    target.tvCowCompany = Utils.findRequiredViewAsType(source, R.id.tvCowCompany, "field 'tvCowCompany'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
    target.tvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tvSubmitTime, "field 'tvSubmitTime'", TextView.class);
    target.tvSampleStatus = Utils.findRequiredViewAsType(source, R.id.tvSampleStatus, "field 'tvSampleStatus'", TextView.class);
    target.tvCowOperator = Utils.findRequiredViewAsType(source, R.id.tvCowOperator, "field 'tvCowOperator'", TextView.class);
    target.tvBloodTime = Utils.findRequiredViewAsType(source, R.id.tvBloodTime, "field 'tvBloodTime'", TextView.class);
    target.tvDetectorUnit = Utils.findRequiredViewAsType(source, R.id.tvDetectorUnit, "field 'tvDetectorUnit'", TextView.class);
    target.tvTCValue = Utils.findRequiredViewAsType(source, R.id.tvTCValue, "field 'tvTCValue'", TextView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvLotNo = Utils.findRequiredViewAsType(source, R.id.tvLotNo, "field 'tvLotNo'", TextView.class);
    target.llTCLayout = Utils.findRequiredViewAsType(source, R.id.llTCLayout, "field 'llTCLayout'", LinearLayout.class);
    target.lotLayout = Utils.findRequiredViewAsType(source, R.id.lotLayout, "field 'lotLayout'", LinearLayout.class);
    // The confirm button is looked up as a plain View and kept, so that unbind can detach its
    // listener.
    View view = Utils.findRequiredView(source, R.id.btnSure, "method 'onClick'");
    btnSureView = view;
    // DebouncingOnClickListener drops clicks that arrive before its reset, posted to the main
    // thread, has run. It forwards each accepted click to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CowDetailInfoDialogFragment target = this.target;
    // Guards against a second unbind: target is cleared right after this check, so the check fails
    // on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding on to the destroyed views.
    target.tvSerialNum = null;
    target.tvSampleNum = null;
    target.tvSampleType = null;
    target.tvCowCompany = null;
    target.tvNote = null;
    target.tvSubmitTime = null;
    target.tvSampleStatus = null;
    target.tvCowOperator = null;
    target.tvBloodTime = null;
    target.tvDetectorUnit = null;
    target.tvTCValue = null;
    target.tvItem = null;
    target.tvResult = null;
    target.tvTime = null;
    target.tvLotNo = null;
    target.llTCLayout = null;
    target.lotLayout = null;

    // Removing the listener drops the button's reference to the target's onClick.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
