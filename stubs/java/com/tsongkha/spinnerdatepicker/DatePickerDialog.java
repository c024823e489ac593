/*
 * Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker), which no registry here serves: only
 * the members the app calls.
 */
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A dialog around a DatePicker; its positive button hands the picked date to the callback. */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker picker;
    private final OnDateSetListener callback;

    DatePickerDialog(Context context, int theme, DatePicker picker, OnDateSetListener callback, boolean showTitle) {
        super(context, theme);
        this.picker = picker;
        this.callback = callback;
        setView(picker);
        if (showTitle) {
            setTitle(" ");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callback != null) {
            callback.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
    }

    public DatePicker getDatePicker() {
        return picker;
    }
}
