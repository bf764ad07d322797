/*
 * ButterKnife binding for MainActivity: the constructors look up ten views by id in the source
 * view and assign them to the activity's package-private fields. The lookup throws if a view is
 * missing or has the wrong type. unbind nulls the same fields and can run only once per binding.
 */
package com.obtarix.chf300;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvNarTime = Utils.findRequiredViewAsType(source, R.id.tvNarTime, "field 'tvNarTime'", TextView.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.ivWifi, "field 'ivWifi'", ImageView.class);
    target.ivLis = Utils.findRequiredViewAsType(source, R.id.ivLis, "field 'ivLis'", ImageView.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.tvBarTitle, "field 'tvBarTitle'", TextView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.ivBattery, "field 'ivBattery'", ImageView.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.ivHome, "field 'ivHome'", ImageView.class);
    // The recyclerView field is bound to id rvMain; field name and id differ here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMain, "field 'recyclerView'", RecyclerView.class);
    target.ivFooter = Utils.findRequiredViewAsType(source, R.id.ivFooter, "field 'ivFooter'", ImageView.class);
    target.ivCharging = Utils.findRequiredViewAsType(source, R.id.ivCharging, "field 'ivCharging'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws. target is cleared before the fields are nulled, so any later call
    // fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvNarTime = null;
    target.ivWifi = null;
    target.ivLis = null;
    target.tvBarTitle = null;
    target.ivBattery = null;
    target.ivHome = null;
    target.recyclerView = null;
    target.ivFooter = null;
    target.ivCharging = null;
  }
}
