/*
 * Binds the views of TimeFragment's inflated layout and routes their touch events back to the
 * fragment. The constructor looks up twelve step buttons (six "Add", six "Sub", one pair per year,
 * month, day, hour, minute and second), six EditTexts and the Sure and Cancel buttons, and stores
 * each in the fragment's fields. Every button's click goes to target.OnClick, and each step
 * button's long click goes to target.OnLongClick, so one handler per event type must branch on the
 * view's id. The binding keeps its own reference to each button so that unbind, which must be
 * called once after the view is torn down, can detach those listeners.
 */
package com.obtarix.chf300.ui.parameter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

/**
 * Unbinder returned for a TimeFragment; the constructor does all binding at once, and unbind
 * reverses it.
 */
public class TimeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and events; it is non-null from construction until unbind,
   * and null afterwards marks the binding as cleared.
   */
  private TimeFragment target;

  /**
   * Buttons whose listeners this binding set, kept so unbind can clear them; the EditTexts get no
   * listeners and so have no matching field.
   */
  private View btnAddYearView;
  private View btnAddMonthView;
  private View btnAddDayView;
  private View btnAddHourView;
  private View btnAddMinuteView;
  private View btnAddSecView;
  private View btnSubYearView;
  private View btnSubMonthView;
  private View btnSubDayView;
  private View btnSubHourView;
  private View btnSubMinuteView;
  private View btnSubSecView;
  private View btnSureView;
  private View btnCancelView;

  /**
   * The source view must already contain every id used below; the first missing id aborts the
   * constructor, leaving earlier fields bound and later ones unset.
   */
  public TimeFragment_ViewBinding(final TimeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent, and the quoted
    // description goes into that message to name the field and methods that needed it.
    view = Utils.findRequiredView(source, R.id.btnAddYear, "field 'btnAddYear', method 'OnClick', and method 'OnLongClick'");
    // castView throws if the view found is not a Button, so a layout change to another widget type
    // fails here rather than later in the fragment.
    target.btnAddYear = Utils.castView(view, R.id.btnAddYear, "field 'btnAddYear'", Button.class);
    btnAddYearView = view;
    // The ButterKnife debouncing listener shares one enabled flag across all its instances, so a
    // second tap on any bound button is dropped until the main thread posts the reset; rapid taps
    // do not reach OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The boolean from OnLongClick is passed straight to Android: true consumes the long press,
    // while false lets the regular click listener fire as well when the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.OnLongClick(p0);
      }
    });
    // The remaining five Add buttons repeat the same pattern: bind field, remember view, attach
    // debounced click and long-click handlers.
    view = Utils.findRequiredView(source, R.id.btnAddMonth, "field 'btnAddMonth', method 'OnClick', and method 'OnLongClick'");
    target.btnAddMonth = Utils.castView(view, R.id.btnAddMonth, "field 'btnAddMonth'", Button.class);
    btnAddMonthView = view;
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
    btnAddDayView = view;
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
    view = Utils.findRequiredView(source, R.id.btnAddHour, "field 'btnAddHour', method 'OnClick', and method 'OnLongClick'");
    target.btnAddHour = Utils.castView(view, R.id.btnAddHour, "field 'btnAddHour'", Button.class);
    btnAddHourView = view;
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
    view = Utils.findRequiredView(source, R.id.btnAddMinute, "field 'btnAddMinute', method 'OnClick', and method 'OnLongClick'");
    target.btnAddMinute = Utils.castView(view, R.id.btnAddMinute, "field 'btnAddMinute'", Button.class);
    btnAddMinuteView = view;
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
    view = Utils.findRequiredView(source, R.id.btnAddSec, "field 'btnAddSec', method 'OnClick', and method 'OnLongClick'");
    target.btnAddSec = Utils.castView(view, R.id.btnAddSec, "field 'btnAddSec'", Button.class);
    btnAddSecView = view;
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
    // The EditTexts only need their fields set, so the combined find-and-cast helper is used and
    // no listener is attached.
    target.etAddYear = Utils.findRequiredViewAsType(source, R.id.etAddYear, "field 'etAddYear'", EditText.class);
    target.etAddMonth = Utils.findRequiredViewAsType(source, R.id.etAddMonth, "field 'etAddMonth'", EditText.class);
    target.etAddDay = Utils.findRequiredViewAsType(source, R.id.etAddDay, "field 'etAddDay'", EditText.class);
    target.etAddHour = Utils.findRequiredViewAsType(source, R.id.etAddHour, "field 'etAddHour'", EditText.class);
    target.etAddMinute = Utils.findRequiredViewAsType(source, R.id.etAddMinute, "field 'etAddMinute'", EditText.class);
    target.etAddSec = Utils.findRequiredViewAsType(source, R.id.etAddSec, "field 'etAddSec'", EditText.class);
    // Sub buttons are bound exactly like Add buttons; OnClick and OnLongClick are the same
    // methods, so the fragment must tell increment from decrement by the view id.
    view = Utils.findRequiredView(source, R.id.btnSubYear, "field 'btnSubYear', method 'OnClick', and method 'OnLongClick'");
    target.btnSubYear = Utils.castView(view, R.id.btnSubYear, "field 'btnSubYear'", Button.class);
    btnSubYearView = view;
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
    btnSubMonthView = view;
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
    btnSubDayView = view;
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
    view = Utils.findRequiredView(source, R.id.btnSubHour, "field 'btnSubHour', method 'OnClick', and method 'OnLongClick'");
    target.btnSubHour = Utils.castView(view, R.id.btnSubHour, "field 'btnSubHour'", Button.class);
    btnSubHourView = view;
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
    view = Utils.findRequiredView(source, R.id.btnSubMinute, "field 'btnSubMinute', method 'OnClick', and method 'OnLongClick'");
    target.btnSubMinute = Utils.castView(view, R.id.btnSubMinute, "field 'btnSubMinute'", Button.class);
    btnSubMinuteView = view;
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
    view = Utils.findRequiredView(source, R.id.btnSubSec, "field 'btnSubSec', method 'OnClick', and method 'OnLongClick'");
    target.btnSubSec = Utils.castView(view, R.id.btnSubSec, "field 'btnSubSec'", Button.class);
    btnSubSecView = view;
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
    // Sure and Cancel get only a click listener; long-pressing them does nothing from this
    // binding.
    view = Utils.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'OnClick'");
    target.btnSure = Utils.castView(view, R.id.btnSure, "field 'btnSure'", Button.class);
    btnSureView = view;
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
  }

  /**
   * Must be called once; a second call throws because target was already cleared by the first.
   */
  @Override
  public void unbind() {
    TimeFragment target = this.target;
    // The null check on the saved copy is what detects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before any other work means a failure in the steps below still leaves the
    // binding marked as cleared.
    this.target = null;

    // Nulls every view field set in the constructor so the fragment no longer holds views from a
    // destroyed layout.
    target.btnAddYear = null;
    target.btnAddMonth = null;
    target.btnAddDay = null;
    target.btnAddHour = null;
    target.btnAddMinute = null;
    target.btnAddSec = null;
    target.etAddYear = null;
    target.etAddMonth = null;
    target.etAddDay = null;
    target.etAddHour = null;
    target.etAddMinute = null;
    target.etAddSec = null;
    target.btnSubYear = null;
    target.btnSubMonth = null;
    target.btnSubDay = null;
    target.btnSubHour = null;
    target.btnSubMinute = null;
    target.btnSubSec = null;
    target.btnSure = null;
    target.btnCancel = null;

    // The anonymous listeners capture target, so removing them from each button drops the views'
    // references to the fragment; the stored view is then released.
    btnAddYearView.setOnClickListener(null);
    btnAddYearView.setOnLongClickListener(null);
    btnAddYearView = null;
    btnAddMonthView.setOnClickListener(null);
    btnAddMonthView.setOnLongClickListener(null);
    btnAddMonthView = null;
    btnAddDayView.setOnClickListener(null);
    btnAddDayView.setOnLongClickListener(null);
    btnAddDayView = null;
    btnAddHourView.setOnClickListener(null);
    btnAddHourView.setOnLongClickListener(null);
    btnAddHourView = null;
    btnAddMinuteView.setOnClickListener(null);
    btnAddMinuteView.setOnLongClickListener(null);
    btnAddMinuteView = null;
    btnAddSecView.setOnClickListener(null);
    btnAddSecView.setOnLongClickListener(null);
    btnAddSecView = null;
    btnSubYearView.setOnClickListener(null);
    btnSubYearView.setOnLongClickListener(null);
    btnSubYearView = null;
    btnSubMonthView.setOnClickListener(null);
    btnSubMonthView.setOnLongClickListener(null);
    btnSubMonthView = null;
    btnSubDayView.setOnClickListener(null);
    btnSubDayView.setOnLongClickListener(null);
    btnSubDayView = null;
    btnSubHourView.setOnClickListener(null);
    btnSubHourView.setOnLongClickListener(null);
    btnSubHourView = null;
    btnSubMinuteView.setOnClickListener(null);
    btnSubMinuteView.setOnLongClickListener(null);
    btnSubMinuteView = null;
    btnSubSecView.setOnClickListener(null);
    btnSubSecView.setOnLongClickListener(null);
    btnSubSecView = null;
    // Sure and Cancel had no long-click listener, so only the click listener is removed.
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
