/*
 * Connects SystemActivity's bound fields to the views in its window and routes taps on ivHome to
 * its OnClick; unbind undoes both and may run only once.
 */
package com.obtarix.chf300.ui.system;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtarix.chf300.R;

public class SystemActivity_ViewBinding implements Unbinder {
  private SystemActivity target;

  private View ivHomeView;

  @UiThread
  public SystemActivity_ViewBinding(SystemActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemActivity_ViewBinding(final SystemActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent or of another type,
    // so layout ids and fields must stay in step.
    target.tvNarTime = Utils.findRequiredViewAsType(source, R.id.tvNarTime, "field 'tvNarTime'", TextView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.ivWifi, "field 'ivWifi'", ImageView.class);
    target.ivLis = Utils.findRequiredViewAsType(source, R.id.ivLis, "field 'ivLis'", ImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.ivBattery, "field 'ivBattery'", ImageView.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tvBarTitle, "field 'tvBarTitle'", TextView.class);
    target.rvSystem = Utils.findRequiredViewAsType(source, R.id.rvSystem, "field 'rvSystem'", RecyclerView.class);
    target.ivCharging = Utils.findRequiredViewAsType(source, R.id.ivCharging, "field 'ivCharging'", ImageView.class);
    // ivHome has no field on the activity; the view is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.ivHome, "method 'OnClick'");
    ivHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemActivity target = this.target;
    // A second unbind throws, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNarTime = null;
    target.ivWifi = null;
    target.ivLis = null;
    target.ivBattery = null;
    target.tvBarTitle = null;
    target.rvSystem = null;
    target.ivCharging = null;

    ivHomeView.setOnClickListener(null);
    ivHomeView = null;
  }
}
