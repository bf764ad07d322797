/*
 * Wires SelectTimeDialog's views to the layout and later removes that wiring. The constructor
 * looks up each required view by id, then casts and stores the step buttons and text fields in the
 * dialog's fields. It routes clicks to OnClick and long presses to OnLongClick; sure and cancel
 * get only a click route. unbind, called from the dialog's onDestroyView, clears the fields and
 * listeners and can run only once.
 */
package com.obtarix.chf300.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class SelectTimeDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private SelectTimeDialog target;

  /**
   * Kept so unbind can detach listeners from the same views the constructor attached them to.
   */
  private View addYearView;
  private View addMonthView;
  private View addDayView;
  private View subYearView;
  private View subMonthView;
  private View subDayView;
  private View sureView;
  private View cancelView;

  /**
   * ButterKnife.bind(this, view) in the dialog builds this, with the inflated root view as source.
   */
  public SelectTimeDialog_ViewBinding(final SelectTimeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and methods in that error.
    view = Utils.findRequiredView(source, R.id.btnAddYear, "field 'btnAddYear', method 'OnClick', and method 'OnLongClick'");
    target.btnAddYear = Utils.castView(view, R.id.btnAddYear, "field 'btnAddYear'", Button.class);
    addYearView = view;
    // The debounced listener ignores a click that arrives while a previous one is still pending,
    // so one tap gives one step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The long-click result is whatever OnLongClick returns after starting the repeat timer.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddMonth, "field 'btnAddMonth', method 'OnClick', and method 'OnLongClick'");
    target.btnAddMonth = Utils.castView(view, R.id.btnAddMonth, "field 'btnAddMonth'", Button.class);
    addMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddDay, "field 'btnAddDay', method 'OnClick', and method 'OnLongClick'");
    target.btnAddDay = Utils.castView(view, R.id.btnAddDay, "field 'btnAddDay'", Button.class);
    addDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnLongClick(p0);
      }
    });
    // The text fields need no listeners, only a lookup and a cast done in one call.
    target.etAddYear = Utils.findRequiredViewAsType(source, R.id.etAddYear, "field 'etAddYear'", EditText.class);
    target.etAddMonth = Utils.findRequiredViewAsType(source, R.id.etAddMonth, "field 'etAddMonth'", EditText.class);
    target.etAddDay = Utils.findRequiredViewAsType(source, R.id.etAddDay, "field 'etAddDay'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubYear, "field 'btnSubYear', method 'OnClick', and method 'OnLongClick'");
    target.btnSubYear = Utils.castView(view, R.id.btnSubYear, "field 'btnSubYear'", Button.class);
    subYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubMonth, "field 'btnSubMonth', method 'OnClick', and method 'OnLongClick'");
    target.btnSubMonth = Utils.castView(view, R.id.btnSubMonth, "field 'btnSubMonth'", Button.class);
    subMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubDay, "field 'btnSubDay', method 'OnClick', and method 'OnLongClick'");
    target.btnSubDay = Utils.castView(view, R.id.btnSubDay, "field 'btnSubDay'", Button.class);
    subDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnLongClick(p0);
      }
    });
    // Sure and cancel have no field in the dialog; each view is kept here only so its listener can
    // be cleared.
    view = Utils.findRequiredView(source, R.id.btnSure, "method 'OnClick'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'OnClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Nulls target before anything else, so a second call throws IllegalStateException instead of
   * clearing twice.
   */
  @Override
  public void unbind() {
    SelectTimeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the dialog's view references so it no longer holds the destroyed view tree.
    target.btnAddYear = null;
    target.btnAddMonth = null;
    target.btnAddDay = null;
    target.etAddYear = null;
    target.etAddMonth = null;
    target.etAddDay = null;
    target.btnSubYear = null;
    target.btnSubMonth = null;
    target.btnSubDay = null;

    // Removes both listeners from each step button before dropping the reference, since the
    // listeners hold the dialog as their target.
    addYearView.setOnClickListener(null);
    addYearView.setOnLongClickListener(null);
    addYearView = null;
    addMonthView.setOnClickListener(null);
    addMonthView.setOnLongClickListener(null);
    addMonthView = null;
    addDayView.setOnClickListener(null);
    addDayView.setOnLongClickListener(null);
    addDayView = null;
    subYearView.setOnClickListener(null);
    subYearView.setOnLongClickListener(null);
    subYearView = null;
    subMonthView.setOnClickListener(null);
    subMonthView.setOnLongClickListener(null);
    subMonthView = null;
    subDayView.setOnClickListener(null);
    subDayView.setOnLongClickListener(null);
    subDayView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
