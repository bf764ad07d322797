/*
 * Connects SampleSelectDialog to its layout. The constructor finds tvTime and the five sample
 * buttons by id, stores them in the dialog's fields and routes each button's clicks to the
 * dialog's shared onClick, which tells them apart by id. The button views are also kept here so
 * that unbind can remove their listeners after clearing the fields.
 */
package com.obtarix.chf300.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class SampleSelectDialog_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which sets it to null so that a second call throws.
   */
  private SampleSelectDialog target;

  private View btnSample1View;
  private View btnSample2View;
  private View btnSample3View;
  private View btnSample4View;
  private View btnSample5View;

  public SampleSelectDialog_ViewBinding(final SampleSelectDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    View view;
    // Each button view is found once and used twice: castView checks that it is a Button for the
    // field, and the same view gets the click listener.
    view = Utils.findRequiredView(source, R.id.btnSample1, "field 'btnSample1' and method 'onClick'");
    target.btnSample1 = Utils.castView(view, R.id.btnSample1, "field 'btnSample1'", Button.class);
    btnSample1View = view;
    // Ignores repeat clicks until its posted re-enable runs, so a double tap does not pick twice;
    // the timer's performClick also goes through this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSample2, "field 'btnSample2' and method 'onClick'");
    target.btnSample2 = Utils.castView(view, R.id.btnSample2, "field 'btnSample2'", Button.class);
    btnSample2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSample3, "field 'btnSample3' and method 'onClick'");
    target.btnSample3 = Utils.castView(view, R.id.btnSample3, "field 'btnSample3'", Button.class);
    btnSample3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSample4, "field 'btnSample4' and method 'onClick'");
    target.btnSample4 = Utils.castView(view, R.id.btnSample4, "field 'btnSample4'", Button.class);
    btnSample4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSample5, "field 'btnSample5' and method 'onClick'");
    target.btnSample5 = Utils.castView(view, R.id.btnSample5, "field 'btnSample5'", Button.class);
    btnSample5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SampleSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are cleared before the listeners are removed; after this the dialog's countdown
    // must not touch tvTime, which is why onDestroyView cancels the timer first.
    target.tvTime = null;
    target.btnSample1 = null;
    target.btnSample2 = null;
    target.btnSample3 = null;
    target.btnSample4 = null;
    target.btnSample5 = null;

    // Removing each listener keeps a queued click from calling onClick on the released dialog.
    btnSample1View.setOnClickListener(null);
    btnSample1View = null;
    btnSample2View.setOnClickListener(null);
    btnSample2View = null;
    btnSample3View.setOnClickListener(null);
    btnSample3View = null;
    btnSample4View.setOnClickListener(null);
    btnSample4View = null;
    btnSample5View.setOnClickListener(null);
    btnSample5View = null;
  }
}
