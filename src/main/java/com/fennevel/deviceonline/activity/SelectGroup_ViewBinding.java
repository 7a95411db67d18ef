package com.fennevel.deviceonline.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.view.TitleStyle;

public class SelectGroup_ViewBinding implements Unbinder {
  private SelectGroup target;

  private View view2131558865;

  private View view2131558862;

  @UiThread
  public SelectGroup_ViewBinding(SelectGroup target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGroup_ViewBinding(final SelectGroup target, View source) {
    this.target = target;

    View view;
    target.titleSelectGroup = Utils.findRequiredViewAsType(source, R.id.title_selectGroup, "field 'titleSelectGroup'", TitleStyle.class);
    view = Utils.findRequiredView(source, R.id.Tv_right, "field 'Tv_right' and method 'onClick'");
    target.Tv_right = Utils.castView(view, R.id.Tv_right, "field 'Tv_right'", TextView.class);
    view2131558865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Ig_left, "field 'ig_left' and method 'onClick'");
    target.ig_left = Utils.castView(view, R.id.Ig_left, "field 'ig_left'", ImageView.class);
    view2131558862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerControlGroup = Utils.findRequiredViewAsType(source, R.id.recycler_ControlGroup, "field 'recyclerControlGroup'", RecyclerView.class);
    target.linlyout = Utils.findRequiredViewAsType(source, R.id.LinLySelectGroup, "field 'linlyout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleSelectGroup = null;
    target.Tv_right = null;
    target.ig_left = null;
    target.recyclerControlGroup = null;
    target.linlyout = null;

    view2131558865.setOnClickListener(null);
    view2131558865 = null;
    view2131558862.setOnClickListener(null);
    view2131558862 = null;
  }
}
