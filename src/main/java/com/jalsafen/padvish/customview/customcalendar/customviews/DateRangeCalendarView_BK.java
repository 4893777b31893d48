package com.jalsafen.padvish.customview.customcalendar.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * DateRangeCalendarView in the Gregorian calendar, a week a row from the locale's first day.
 */
public class DateRangeCalendarView_BK extends LinearLayout {

  public interface CalendarListener {
    void onDateSelected(Calendar date);

    void onDateRangeSelected(Calendar startDate, Calendar endDate);

    void onCancel();
  }

  private static final long DAY = 86400000L;

  private CalendarListener calendarListener;
  private int selectionMode;
  private boolean disableDaysAgo;
  private Calendar currentDate = Calendar.getInstance();
  private Calendar minDate, maxDate, startDate, endDate;

  public DateRangeCalendarView_BK(Context context) {
    this(context, null);
  }

  public DateRangeCalendarView_BK(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    drawMonth();
  }

  // The local day number of a time, to compare days whatever their hour.
  private static long day(Calendar calendar) {
    long time = calendar.getTimeInMillis();
    return Math.floorDiv(time + TimeZone.getDefault().getOffset(time), DAY);
  }

  private boolean selectable(Calendar date) {
    return (minDate == null || day(date) >= day(minDate))
        && (maxDate == null || day(date) <= day(maxDate))
        && (!disableDaysAgo || day(date) >= day(Calendar.getInstance()));
  }

  private void drawMonth() {
    removeAllViews();
    Calendar first = (Calendar) currentDate.clone();
    first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 0, 0, 0);
    first.set(Calendar.MILLISECOND, 0);
    Calendar date = Calendar.getInstance();
    int column = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
    LinearLayout row = null;
    for (int cellIndex = 0; cellIndex < column + first.getActualMaximum(Calendar.DAY_OF_MONTH);
        cellIndex++) {
      if (cellIndex % 7 == 0) {
        row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      }
      TextView cell = new TextView(getContext());
      cell.setGravity(Gravity.CENTER);
      row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
      if (cellIndex < column) continue;
      date.setTimeInMillis(first.getTimeInMillis());
      date.add(Calendar.DAY_OF_MONTH, cellIndex - column);
      cell.setTag(date.getTimeInMillis());
      cell.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
      cell.setEnabled(selectable(date));
      if (cell.isEnabled()) cell.setOnClickListener(view -> handleClick(this, view));
      cell.setSelected(startDate != null && day(date) >= day(startDate)
          && day(date) <= day(endDate != null ? endDate : startDate));
      cell.setBackgroundColor(cell.isSelected() ? 0x556A1B9A : 0);
    }
  }

  public static void handleClick(DateRangeCalendarView_BK calendarView, View view) {
    Calendar date = Calendar.getInstance();
    date.setTimeInMillis((Long) view.getTag());
    if (calendarView.selectionMode == 1 || calendarView.startDate == null
        || calendarView.endDate != null) {
      calendarView.startDate = date;
      calendarView.endDate = null;
      if (calendarView.calendarListener != null) calendarView.calendarListener.onDateSelected(date);
    } else {
      if (day(date) < day(calendarView.startDate)) {
        calendarView.endDate = calendarView.startDate;
        calendarView.startDate = date;
      } else {
        calendarView.endDate = date;
      }
      if (calendarView.calendarListener != null) {
        calendarView.calendarListener.onDateRangeSelected(calendarView.startDate,
            calendarView.endDate);
      }
    }
    calendarView.drawMonth();
  }

  public void setCalendarListener(CalendarListener calendarListener) {
    this.calendarListener = calendarListener;
  }

  public void setSelectionMode(int selectionMode) {
    this.selectionMode = selectionMode;
  }

  // The month and year shown.
  public String getTitle() {
    return new java.text.SimpleDateFormat("MMMM yyyy", java.util.Locale.getDefault())
        .format(currentDate.getTime());
  }

  public void setDisableDaysAgo(boolean disableDaysAgo) {
    this.disableDaysAgo = disableDaysAgo;
    drawMonth();
  }

  public void setMinDate(Calendar minDate) {
    this.minDate = (Calendar) minDate.clone();
    drawMonth();
  }

  public void setMaxDate(Calendar maxDate) {
    this.maxDate = (Calendar) maxDate.clone();
    drawMonth();
  }

  public Calendar getCurrentDate() {
    return (Calendar) currentDate.clone();
  }

  public void setCurrentDate(Calendar currentDate) {
    this.currentDate = (Calendar) currentDate.clone();
    drawMonth();
  }

  // The days are Gregorian already: nothing more to show.
  public void setShowGregorianDate(boolean showGregorianDate) {
  }

  private void moveMonth(int months) {
    currentDate.set(Calendar.DAY_OF_MONTH, 1);
    currentDate.add(Calendar.MONTH, months);
    drawMonth();
  }

  public void prevMonth() {
    moveMonth(-1);
  }

  public void nextMonth() {
    moveMonth(1);
  }

  public void resetAllSelectedViews() {
    startDate = null;
    endDate = null;
    drawMonth();
  }
}
