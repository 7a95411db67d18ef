package com.fennevel.deviceonline.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennevel.deviceonline.R;

/**
 * Binds the views and click handlers of AbnormalEquiActivity; unbind releases both.
 */
public class AbnormalEquiActivity_ViewBinding implements Unbinder {
  private AbnormalEquiActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View view2131558515;

  private View view2131558516;

  private View view2131558862;

  @UiThread
  public AbnormalEquiActivity_ViewBinding(AbnormalEquiActivity target) {
    // Views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbnormalEquiActivity_ViewBinding(final AbnormalEquiActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this view; the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.tv_abnormal, "field 'tvAbnormal' and method 'onClick'");
    target.tvAbnormal = Utils.castView(view, R.id.tv_abnormal, "field 'tvAbnormal'", TextView.class);
    view2131558515 = view;
    // Debounced, so a repeated click that arrives at once is dropped instead of calling onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lose, "field 'tvLose' and method 'onClick'");
    target.tvLose = Utils.castView(view, R.id.tv_lose, "field 'tvLose'", TextView.class);
    view2131558516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.Ig_left, "field 'IgBlack' and method 'onClick'");
    target.IgBlack = Utils.castView(view, R.id.Ig_left, "field 'IgBlack'", ImageView.class);
    view2131558862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvAbnormal = Utils.findRequiredViewAsType(source, R.id.lv_abnormal, "field 'lvAbnormal'", ListView.class);
    target.lvLost = Utils.findRequiredViewAsType(source, R.id.lv_lost, "field 'lvLost'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbnormalEquiActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAbnormal = null;
    target.tvLose = null;
    target.IgBlack = null;
    target.lvAbnormal = null;
    target.lvLost = null;

    view2131558515.setOnClickListener(null);
    view2131558515 = null;
    view2131558516.setOnClickListener(null);
    view2131558516 = null;
    view2131558862.setOnClickListener(null);
    view2131558862 = null;
  }
}
