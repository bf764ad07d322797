/*
 * Connects the dialog's layout to its fields and handlers. The constructor looks up each required
 * view in the inflated layout, stores the ten step buttons and five EditTexts into the dialog's
 * fields, and attaches listeners that forward taps to OnClick and long presses to OnLongClick. The
 * Sure and Cancel buttons get only a click listener and no field. Views that carry listeners are
 * also kept here so unbind can detach them later. The dialog receives this object from
 * ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.obtarix.chf300.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class CowSelectTimeDialog_ViewBinding implements Unbinder {
   /**
    * Cleared at the start of unbind; a null target marks the bindings as already released.
    */
   private CowSelectTimeDialog target;

   /**
    * Held only so unbind can remove the listeners again. The dialog's own fields are nulled
    * separately.
    */
   private View btnAddYearView;
   private View btnAddMonthView;
   private View btnAddDayView;
   private View btnSubYearView;
   private View btnSubMonthView;
   private View btnSubDayView;
   private View btnAddHourView;
   private View btnAddMinuteView;
   private View btnSubHourView;
   private View btnSubMinuteView;
   private View btnSureView;
   private View btnCancelView;

   /**
    * Each findRequiredView throws if its id is missing from source, naming the field and methods
    * from the description string. A layout without one of these ids therefore fails at bind time
    * rather than at the first touch.
    */
   public CowSelectTimeDialog_ViewBinding(final CowSelectTimeDialog target, View source) {
      this.target = target;

      View view;
      view = Utils.findRequiredView(source, R.id.btnAddYear, "field 'btnAddYear', method 'OnClick', and method 'OnLongClick'");
      // castView checks that the found view is a Button and fails with a descriptive error naming
      // the field otherwise.
      target.btnAddYear = Utils.castView(view, R.id.btnAddYear, "field 'btnAddYear'", Button.class);
      btnAddYearView = view;
      // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a
      // fast double tap does not step twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.OnClick(p0);
         }
      });
      // The long-click result is whatever OnLongClick returns. Since that is false, the press
      // stays unconsumed and a click is still delivered when the finger lifts.
      view.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View p0) {
            return target.OnLongClick(p0);
         }
      });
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
      // The EditTexts get no listeners, so they are only stored in the dialog's fields and no view
      // reference is kept here.
      target.etAddYear = Utils.findRequiredViewAsType(source, R.id.etAddYear, "field 'etAddYear'", EditText.class);
      target.etAddMonth = Utils.findRequiredViewAsType(source, R.id.etAddMonth, "field 'etAddMonth'", EditText.class);
      target.etAddDay = Utils.findRequiredViewAsType(source, R.id.etAddDay, "field 'etAddDay'", EditText.class);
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
      target.etAddHour = Utils.findRequiredViewAsType(source, R.id.etAddHour, "field 'etAddHour'", EditText.class);
      target.etAddMinute = Utils.findRequiredViewAsType(source, R.id.etAddMinute, "field 'etAddMinute'", EditText.class);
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
      // Sure and Cancel are bound only for clicks and have no field in the dialog; OnClick tells
      // them apart by view id.
      view = Utils.findRequiredView(source, R.id.btnSure, "method 'OnClick'");
      btnSureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.OnClick(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.btnCancel, "method 'OnClick'");
      btnCancelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.OnClick(p0);
         }
      });
   }

   @Override
   public void unbind() {
      CowSelectTimeDialog target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Nulling the dialog's view fields lets the destroyed view hierarchy be released while the
      // fragment object lives on. Any code that touches these fields afterwards sees null.
      target.btnAddYear = null;
      target.btnAddMonth = null;
      target.btnAddDay = null;
      target.etAddYear = null;
      target.etAddMonth = null;
      target.etAddDay = null;
      target.btnSubYear = null;
      target.btnSubMonth = null;
      target.btnSubDay = null;
      target.btnAddHour = null;
      target.btnAddMinute = null;
      target.etAddHour = null;
      target.etAddMinute = null;
      target.btnSubHour = null;
      target.btnSubMinute = null;

      // Each view's click and long-click listeners are removed so that the anonymous listeners,
      // which capture the dialog as target, no longer tie the view to it.
      btnAddYearView.setOnClickListener(null);
      btnAddYearView.setOnLongClickListener(null);
      btnAddYearView = null;
      btnAddMonthView.setOnClickListener(null);
      btnAddMonthView.setOnLongClickListener(null);
      btnAddMonthView = null;
      btnAddDayView.setOnClickListener(null);
      btnAddDayView.setOnLongClickListener(null);
      btnAddDayView = null;
      btnSubYearView.setOnClickListener(null);
      btnSubYearView.setOnLongClickListener(null);
      btnSubYearView = null;
      btnSubMonthView.setOnClickListener(null);
      btnSubMonthView.setOnLongClickListener(null);
      btnSubMonthView = null;
      btnSubDayView.setOnClickListener(null);
      btnSubDayView.setOnLongClickListener(null);
      btnSubDayView = null;
      btnAddHourView.setOnClickListener(null);
      btnAddHourView.setOnLongClickListener(null);
      btnAddHourView = null;
      btnAddMinuteView.setOnClickListener(null);
      btnAddMinuteView.setOnLongClickListener(null);
      btnAddMinuteView = null;
      btnSubHourView.setOnClickListener(null);
      btnSubHourView.setOnLongClickListener(null);
      btnSubHourView = null;
      btnSubMinuteView.setOnClickListener(null);
      btnSubMinuteView.setOnLongClickListener(null);
      btnSubMinuteView = null;
      // Sure and Cancel only ever had a click listener, so only that one is cleared.
      btnSureView.setOnClickListener(null);
      btnSureView = null;
      btnCancelView.setOnClickListener(null);
      btnCancelView = null;
   }
}
