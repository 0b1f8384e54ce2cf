/*
 * Binds MainActivity's three annotated fields. The constructor looks up each id in the activity's
 * view tree, checks the view's type and stores it on the target, and unbind sets them back to
 * null. A missing id makes findRequiredViewAsType throw, naming the field, so onCreate fails
 * inside ButterKnife.bind.
 */
package com.alrovan.vpn.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovan.vpn.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.userVipDetailTextView = Utils.findRequiredViewAsType(source, R.id.main_upgrade_vip, "field 'userVipDetailTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    target.adsLayout = Utils.findRequiredViewAsType(source, R.id.adsLayout, "field 'adsLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // A second unbind returns here, because the first one nulls target.
    if (target == null) {
      return;
    }
    target.userVipDetailTextView = null;
    target.toolbar = null;
    target.adsLayout = null;
    target = null;
  }

}
