/*
 * Connects MeFragment to its inflated layout. The constructor looks up the version and title text
 * views and the policy view, stores them in the fragment's fields, and routes policy clicks
 * through a debouncing listener to onViewClicked. unbind reverses this by nulling the fields and
 * detaching the listener.
 */
package com.garvonor.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvonor.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  private View clickView;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised if the view is absent or of
    // another type.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.mine_version, "field 'versionTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    // Kept in a field so unbind can remove its click listener.
    clickView = Utils.findRequiredView(source, R.id.policy, "method 'onViewClicked'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;
    target.titleTv = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
