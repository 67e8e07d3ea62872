// Stand-in for CalendarView (com.haibin.calendarview): CalendarView, a month grid of day cells. It
// keeps the shown month and the selected day, pages between months, marks scheme days, has a
// year-select mode (a flag here) and reports changes through its listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        /**
         * This stub has no min or max range and never calls onCalendarOutOfRange.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final TextView[] cells = new TextView[ROWS * COLUMNS];
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final Calendar today = new Calendar();
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private boolean yearSelectVisible;

    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnYearViewChangeListener yearViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < COLUMNS; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object day = v.getTag();
                        if (day instanceof Calendar) {
                            select((Calendar) day, true);
                        }
                    }
                });
                cells[r * COLUMNS + c] = cell;
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        selected = day(shownYear, shownMonth, today.getDay());
        render();
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.calendarSelectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        this.yearViewChangeListener = listener;
    }

    public void scrollToNext() {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    public void scrollToPre() {
        showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    public void scrollToCurrent(boolean smoothScroll) {
        // smoothScroll is ignored, so the month changes at once, while the library animates the
        // move when it is true.
        showMonth(today.getYear(), today.getMonth());
    }

    public boolean isYearSelectLayoutVisible() {
        return yearSelectVisible;
    }

    public void showYearSelectLayout(int year) {
        yearSelectVisible = true;
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(false);
        }
        if (year != shownYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    public void closeYearSelectLayout() {
        yearSelectVisible = false;
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(true);
        }
    }

    public void addSchemeDate(Map<String, Calendar> schemeDates) {
        if (schemeDates == null) {
            return;
        }
        for (Calendar c : schemeDates.values()) {
            schemes.put(c.toString(), c);
        }
        render();
    }

    /** Shows the month and selects today in it, else its first day. */
    private void showMonth(int year, int month) {
        boolean yearChanged = year != shownYear;
        boolean changed = yearChanged || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        boolean current = year == today.getYear() && month == today.getMonth();
        if (changed) {
            if (monthChangeListener != null) {
                monthChangeListener.onMonthChange(year, month);
            }
            if (yearChanged && yearChangeListener != null) {
                yearChangeListener.onYearChange(year);
            }
        }
        select(day(year, month, current ? today.getDay() : 1), false);
    }

    private void select(Calendar day, boolean isClick) {
        selected = day;
        render();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(day, isClick);
        }
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(dayOfMonth);
        return c;
    }

    private void render() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar c = day(shownYear, shownMonth, dayOfMonth);
            Calendar scheme = schemes.get(c.toString());
            if (scheme != null) {
                c.setScheme(scheme.getScheme());
            }
            cell.setTag(c);
            cell.setText(String.valueOf(dayOfMonth));
            cell.setTypeface(null, scheme != null ? Typeface.BOLD : Typeface.NORMAL);
            boolean isSelected = selected != null && c.toString().equals(selected.toString());
            cell.setBackgroundColor(isSelected ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }
}
