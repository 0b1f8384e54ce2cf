/*
 * Binds FragmentNavigationDrawer's four annotated fields. The constructor looks up each id in the
 * inflated drawer view and stores the result on the target, and unbind sets them back to null.
 * findRequiredView throws when an id is missing, naming the field in the message, and the two
 * TextView lookups also check the view's type.
 */
package com.alrovan.vpn.core;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrovan.vpn.R;

public class FragmentNavigationDrawer_ViewBinding implements Unbinder {
  private FragmentNavigationDrawer target;

  @UiThread
  public FragmentNavigationDrawer_ViewBinding(FragmentNavigationDrawer target, View source) {
    this.target = target;

    target.userLayout = Utils.findRequiredView(source, R.id.drawer_user_layout, "field 'userLayout'");
    target.userNotification = Utils.findRequiredView(source, R.id.drawer_notification, "field 'userNotification'");
    target.userNotificationCount = Utils.findRequiredViewAsType(source, R.id.drawer_notification_count, "field 'userNotificationCount'", TextView.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.drawer_user_email, "field 'versionName'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind returns here, because the first one nulls target.
    if (target == null) {
      return;
    }
    target.userLayout = null;
    target.userNotification = null;
    target.userNotificationCount = null;
    target.versionName = null;
    target = null;
  }

}
