/*
 * Attaches TestActivity's view fields to views found in a view hierarchy, and routes eight
 * clickable views to the activity's single OnClick method through debouncing listeners. The
 * constructor looks up each view by resource id. A required lookup throws if the id is absent or
 * the view is not of the expected class. unbind reverses this: it nulls every field on the
 * activity and detaches the click listeners. It works only once per binding object.
 */
package com.obtarix.chf300.ui.test;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class TestActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private TestActivity target;

  /**
   * The raw clickable views are kept here, apart from the activity's fields, so unbind can still
   * remove their listeners after it has nulled the activity's fields.
   */
  private View ivHomeView;
  private View btnInfoView;
  private View btnFastView;
  private View btnStandardView;
  private View btnCancelView;
  private View btnPrintView;
  private View btnBackView;
  private View btnReadIDView;

  /**
   * Looks up views under the activity's window decor view, so every id must exist somewhere in the
   * activity's whole window.
   */
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each description string only names the field, and the click method where there is one, in the
   * exception thrown when that lookup fails.
   */
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    // Scratch variable for the clickable views: each is found untyped, cast into the activity
    // field, and the raw view is kept for unbind.
    View view;
    target.tvNarTime = Utils.findRequiredViewAsType(source, R.id.tvNarTime, "field 'tvNarTime'", TextView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.ivWifi, "field 'ivWifi'", ImageView.class);
    target.ivLis = Utils.findRequiredViewAsType(source, R.id.ivLis, "field 'ivLis'", ImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.ivBattery, "field 'ivBattery'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivHome, "field 'ivHome' and method 'OnClick'");
    target.ivHome = Utils.castView(view, R.id.ivHome, "field 'ivHome'", ImageView.class);
    ivHomeView = view;
    // The listener filters rapid repeated clicks before it forwards a click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same OnClick with the clicked view, so the activity has
        // to branch on which view it receives.
        target.OnClick(p0);
      }
    });
    target.tvTestStateTitle = Utils.findRequiredViewAsType(source, R.id.tvTestStateTitle, "field 'tvTestStateTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTestStateTip = Utils.findRequiredViewAsType(source, R.id.tvTestStateTip, "field 'tvTestStateTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnInfo, "field 'btnInfo' and method 'OnClick'");
    // Cast to TextView rather than Button, so the layout view behind btnInfo, and likewise
    // btnReadID, must be a TextView or a subclass of it, or the cast fails here.
    target.btnInfo = Utils.castView(view, R.id.btnInfo, "field 'btnInfo'", TextView.class);
    btnInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFast, "field 'btnFast' and method 'OnClick'");
    target.btnFast = Utils.castView(view, R.id.btnFast, "field 'btnFast'", Button.class);
    btnFastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStandard, "field 'btnStandard' and method 'OnClick'");
    target.btnStandard = Utils.castView(view, R.id.btnStandard, "field 'btnStandard'", Button.class);
    btnStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'OnClick'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPrint, "field 'btnPrint' and method 'OnClick'");
    target.btnPrint = Utils.castView(view, R.id.btnPrint, "field 'btnPrint'", Button.class);
    btnPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'OnClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReadID, "field 'btnReadID' and method 'OnClick'");
    target.btnReadID = Utils.castView(view, R.id.btnReadID, "field 'btnReadID'", TextView.class);
    btnReadIDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The two containers are expected as different classes, a RelativeLayout and a ScrollView;
    // changing either one in the layout breaks this lookup.
    target.include_mid_1 = Utils.findRequiredViewAsType(source, R.id.include_mid_1, "field 'include_mid_1'", RelativeLayout.class);
    target.include_mid_2 = Utils.findRequiredViewAsType(source, R.id.include_mid_2, "field 'include_mid_2'", ScrollView.class);
    target.tvSampleNum = Utils.findRequiredViewAsType(source, R.id.tvSampleNum, "field 'tvSampleNum'", TextView.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tvProject, "field 'tvProject'", TextView.class);
    target.tvTestResult = Utils.findRequiredViewAsType(source, R.id.tvTestResult, "field 'tvTestResult'", TextView.class);
    target.tvTestConclusion = Utils.findRequiredViewAsType(source, R.id.tvTestConclusion, "field 'tvTestConclusion'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tvRank, "field 'tvRank'", TextView.class);
    target.llReferenceRange = Utils.findRequiredViewAsType(source, R.id.llReferenceRange, "field 'llReferenceRange'", LinearLayout.class);
    target.llVerdictLayout = Utils.findRequiredViewAsType(source, R.id.llVerdictLayout, "field 'llVerdictLayout'", LinearLayout.class);
    target.llResultLayout = Utils.findRequiredViewAsType(source, R.id.llResultLayout, "field 'llResultLayout'", LinearLayout.class);
    target.llTCLayout = Utils.findRequiredViewAsType(source, R.id.llTCLayout, "field 'llTCLayout'", LinearLayout.class);
    target.tvTCValue = Utils.findRequiredViewAsType(source, R.id.tvTCValue, "field 'tvTCValue'", TextView.class);
    target.ivCharging = Utils.findRequiredViewAsType(source, R.id.ivCharging, "field 'ivCharging'", ImageView.class);
    target.tvReagentBatches = Utils.findRequiredViewAsType(source, R.id.tvReagentBatches, "field 'tvReagentBatches'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local, and the field is nulled before any clearing, so a repeated
    // unbind throws at once instead of clearing twice.
    TestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its references to the view hierarchy.
    target.tvNarTime = null;
    target.ivWifi = null;
    target.ivLis = null;
    target.ivBattery = null;
    target.ivHome = null;
    target.tvTestStateTitle = null;
    target.progressBar = null;
    target.tvTime = null;
    target.tvTestStateTip = null;
    target.btnInfo = null;
    target.btnFast = null;
    target.btnStandard = null;
    target.btnCancel = null;
    target.btnPrint = null;
    target.btnBack = null;
    target.btnReadID = null;
    target.include_mid_1 = null;
    target.include_mid_2 = null;
    target.tvSampleNum = null;
    target.tvProject = null;
    target.tvTestResult = null;
    target.tvTestConclusion = null;
    target.tvRank = null;
    target.llReferenceRange = null;
    target.llVerdictLayout = null;
    target.llResultLayout = null;
    target.llTCLayout = null;
    target.tvTCValue = null;
    target.ivCharging = null;
    target.tvReagentBatches = null;

    // The listeners capture target, so each one is removed before the view reference is dropped.
    ivHomeView.setOnClickListener(null);
    ivHomeView = null;
    btnInfoView.setOnClickListener(null);
    btnInfoView = null;
    btnFastView.setOnClickListener(null);
    btnFastView = null;
    btnStandardView.setOnClickListener(null);
    btnStandardView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnPrintView.setOnClickListener(null);
    btnPrintView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnReadIDView.setOnClickListener(null);
    btnReadIDView = null;
  }
}
