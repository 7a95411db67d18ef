/*
 * Small working replacement for Android-PickerView's TimePickerView (com.bigkoo.pickerview),
 * which no registry serves. Written from its callers (TableChartActivity, HistoryLocusActivity):
 * show(View) opens a dialog with the platform DatePicker and TimePicker (24 h), limited to the
 * range given to setRangDate, and its confirm button hands the chosen date and the view passed to
 * show(View) to OnTimeSelectListener. After setType, the DatePicker is shown when year, month or
 * day is on, and the TimePicker when hour or minute is; an hour or minute switched off is 0, and
 * a hidden DatePicker keeps the date last chosen (at first the one given to setDate). The
 * platform pickers have no seconds, so seconds are always 0. The look options (labels, centre
 * label, divider colour, text size, decor view) are accepted but the platform pickers draw their
 * own; the background colour's alpha sets how much the dialog dims the screen behind it.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private Calendar selected;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        this.selected = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
    }

    public void show(final View v) {
        // A dialog-themed Holo context makes both platform pickers use their spinner (wheel) mode.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.context, android.R.style.Theme_Holo_Light_Dialog);
        Context context = dialogBuilder.getContext();
        final boolean[] type = builder.type;
        final boolean showDate = type[0] || type[1] || type[2];
        final boolean showTime = type[3] || type[4];

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selected.get(Calendar.MINUTE));
        if (showDate) {
            content.addView(datePicker);
        }
        if (showTime) {
            content.addView(timePicker);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);

        AlertDialog dialog = dialogBuilder
                .setView(scroll)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar c = (Calendar) selected.clone();
                        if (showDate) {
                            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        c.set(Calendar.HOUR_OF_DAY, showTime && type[3] ? timePicker.getHour() : 0);
                        c.set(Calendar.MINUTE, showTime && type[4] ? timePicker.getMinute() : 0);
                        c.set(Calendar.SECOND, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        if (builder.startDate != null && c.before(builder.startDate)) {
                            c = (Calendar) builder.startDate.clone();
                        }
                        if (builder.endDate != null && c.after(builder.endDate)) {
                            c = (Calendar) builder.endDate.clone();
                        }
                        selected = c;
                        builder.listener.onTimeSelect(c.getTime(), v);
                    }
                })
                .create();
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(Color.alpha(builder.backgroundColor) / 255f);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private int backgroundColor = 0x99000000;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Year, month, day, hour, minute, second: which fields are picked. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            return this;
        }

        /** The date shown when the picker opens. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The earliest and latest dates that can be picked. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** Colour of the mask over the screen behind the picker; only its alpha is used. */
        public Builder setBackgroundId(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
