/*
 * Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker), which no registry here serves: only
 * the members the app calls.
 */
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/** Year, month and day spinners that keep the date at or before the maximum date. */
public class DatePicker extends LinearLayout {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final Calendar max;

    DatePicker(Context context, Calendar date, Calendar max, boolean showDay) {
        super(context);
        this.max = max;
        year = new NumberPicker(context);
        month = new NumberPicker(context);
        day = new NumberPicker(context);
        year.setMinValue(1970);
        month.setMinValue(0);
        month.setMaxValue(11);
        month.setDisplayedValues(new DateFormatSymbols().getShortMonths());
        day.setMinValue(1);
        addView(month);
        if (showDay) {
            addView(day);
        }
        addView(year);
        NumberPicker.OnValueChangeListener limits = (picker, oldValue, newValue) -> applyLimits();
        year.setOnValueChangedListener(limits);
        month.setOnValueChangedListener(limits);
        year.setMaxValue(max.get(Calendar.YEAR));
        year.setValue(date.get(Calendar.YEAR));
        month.setValue(date.get(Calendar.MONTH));
        applyLimits();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    private void applyLimits() {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year.getValue(), month.getValue(), 1);
        int lastDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean maxYear = year.getValue() == max.get(Calendar.YEAR);
        month.setMaxValue(maxYear ? max.get(Calendar.MONTH) : 11);
        boolean maxMonth = maxYear && month.getValue() == max.get(Calendar.MONTH);
        day.setMaxValue(maxMonth ? max.get(Calendar.DAY_OF_MONTH) : lastDay);
    }

    public int getYear() {
        return year.getValue();
    }

    public int getMonth() {
        return month.getValue();
    }

    public int getDayOfMonth() {
        return day.getValue();
    }
}
