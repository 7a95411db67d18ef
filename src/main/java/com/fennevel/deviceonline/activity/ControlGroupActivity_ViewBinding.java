package com.fennevel.deviceonline.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.view.TitleStyle;

public class ControlGroupActivity_ViewBinding implements Unbinder {
  private ControlGroupActivity target;

  @UiThread
  public ControlGroupActivity_ViewBinding(ControlGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControlGroupActivity_ViewBinding(ControlGroupActivity target, View source) {
    this.target = target;

    target.titleControlGroup = Utils.findRequiredViewAsType(source, R.id.title_controlGroup, "field 'titleControlGroup'", TitleStyle.class);
    target.recyclerControlGroup = Utils.findRequiredViewAsType(source, R.id.recycler_ControlGroup, "field 'recyclerControlGroup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleControlGroup = null;
    target.recyclerControlGroup = null;
  }
}
