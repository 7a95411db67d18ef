/*
 * Connects a LineChartActivity's view fields to the views in its layout, and later clears them.
 * The one-argument constructor uses the window's decor view as the search root and passes it to
 * the two-argument constructor. That constructor looks up each id, checks the view against the
 * expected widget class and stores it on the target. unbind() is allowed once: it drops its own
 * reference to the target first, then nulls every field it set, so a second call throws
 * IllegalStateException.
 */
package com.fennevel.deviceonline.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennevel.deviceonline.R;
import com.github.mikephil.charting.charts.LineChart;

public class LineChartActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind(), and later calls check for that.
   */
  private LineChartActivity target;

  @UiThread
  public LineChartActivity_ViewBinding(LineChartActivity target) {
    // Searching from the decor view means any view in the activity's window can be found, so the
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LineChartActivity_ViewBinding(LineChartActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // text names the field in that error message.
    target.tvStoveTemperature = Utils.findRequiredViewAsType(source, R.id.tv_stove_temperature, "field 'tvStoveTemperature'", TextView.class);
    target.tvStovingTemperature = Utils.findRequiredViewAsType(source, R.id.tv_stoving_temperature, "field 'tvStovingTemperature'", TextView.class);
    target.tvRiceTemperature = Utils.findRequiredViewAsType(source, R.id.tv_rice_temperature, "field 'tvRiceTemperature'", TextView.class);
    target.tvRiceMoisture = Utils.findRequiredViewAsType(source, R.id.tv_rice_moisture, "field 'tvRiceMoisture'", TextView.class);
    target.RGroupSelectTime = Utils.findRequiredViewAsType(source, R.id.RGroup_selectTime, "field 'RGroupSelectTime'", RadioGroup.class);
    target.tvPointTime = Utils.findRequiredViewAsType(source, R.id.tv_pointTime, "field 'tvPointTime'", TextView.class);
    target.linearPointState = Utils.findRequiredViewAsType(source, R.id.linear_pointState, "field 'linearPointState'", LinearLayout.class);
    // The chart uses the layout id chart1, not a name derived from the field.
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", LineChart.class);
    target.rbToday = Utils.findRequiredViewAsType(source, R.id.rb_today, "field 'rbToday'", RadioButton.class);
    target.rbYesterday = Utils.findRequiredViewAsType(source, R.id.rb_yesterday, "field 'rbYesterday'", RadioButton.class);
    target.rbLastweek = Utils.findRequiredViewAsType(source, R.id.rb_lastweek, "field 'rbLastweek'", RadioButton.class);
    target.tvAssignTime = Utils.findRequiredViewAsType(source, R.id.tv_assign_time, "field 'tvAssignTime'", TextView.class);
    target.tvAssignStartTime = Utils.findRequiredViewAsType(source, R.id.tv_assignStartTime, "field 'tvAssignStartTime'", TextView.class);
    target.tvAssignStopTime = Utils.findRequiredViewAsType(source, R.id.tv_assignStopTime, "field 'tvAssignStopTime'", TextView.class);
    target.ivCancleAssignTime = Utils.findRequiredViewAsType(source, R.id.iv_cancle_assignTime, "field 'ivCancleAssignTime'", ImageView.class);
    target.layoutRglocusStytle = Utils.findRequiredViewAsType(source, R.id.layout_rglocusStytle, "field 'layoutRglocusStytle'", LinearLayout.class);
    target.LayoutAssignTime = Utils.findRequiredViewAsType(source, R.id.Layout_assign_time, "field 'LayoutAssignTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the views are nulled, so a repeated
    // unbind() fails at the null check instead of clearing twice.
    LineChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is released here, so the activity keeps no view
    // references after unbinding.
    target.tvStoveTemperature = null;
    target.tvStovingTemperature = null;
    target.tvRiceTemperature = null;
    target.tvRiceMoisture = null;
    target.RGroupSelectTime = null;
    target.tvPointTime = null;
    target.linearPointState = null;
    target.mChart = null;
    target.rbToday = null;
    target.rbYesterday = null;
    target.rbLastweek = null;
    target.tvAssignTime = null;
    target.tvAssignStartTime = null;
    target.tvAssignStopTime = null;
    target.ivCancleAssignTime = null;
    target.layoutRglocusStytle = null;
    target.LayoutAssignTime = null;
  }
}
