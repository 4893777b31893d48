package com.jalsafen.padvish.customview.customcalendar.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar;

import java.util.Calendar;
import java.util.TimeZone;

import saman.zamani.persiandate.PersianDate;

/**
 * A month of the Jalali calendar, a week a row from Saturday, where a day or a range of days is
 * picked: the first click starts a range, the second ends it (the two in either order), a third
 * starts a new one. Days before the minimum, after the maximum or, when disableDaysAgo is set,
 * before today can't be picked. Selection mode 1 picks single days only.
 */
public class DateRangeCalendarView extends LinearLayout {

  public interface CalendarListener {
    void onDateSelected(PersianCalendar date);

    void onDateRangeSelected(PersianCalendar startDate, PersianCalendar endDate);

    void onCancel();
  }

  private static final long DAY = 86400000L;

  private CalendarListener calendarListener;
  private int selectionMode;
  private boolean disableDaysAgo;
  private boolean showGregorianDate;
  private PersianCalendar currentDate = new PersianCalendar();
  private PersianCalendar minDate, maxDate, startDate, endDate;

  public DateRangeCalendarView(Context context) {
    this(context, null);
  }

  public DateRangeCalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    drawMonth();
  }

  // The local day number of a time, to compare days whatever their hour.
  private static long day(Calendar calendar) {
    long time = calendar.getTimeInMillis();
    return Math.floorDiv(time + TimeZone.getDefault().getOffset(time), DAY);
  }

  private boolean selectable(PersianCalendar date) {
    return (minDate == null || day(date) >= day(minDate))
        && (maxDate == null || day(date) <= day(maxDate))
        && (!disableDaysAgo || day(date) >= day(new PersianCalendar()));
  }

  private void drawMonth() {
    removeAllViews();
    PersianDate shown = new PersianDate(currentDate.getTimeInMillis());
    PersianDate first = shown.initJalaliDate(shown.getShYear(), shown.getShMonth(), 1);
    PersianCalendar date = new PersianCalendar();
    date.setTimeInMillis(first.getTime());
    // Saturday is the first column.
    int column = date.get(Calendar.DAY_OF_WEEK) % 7;
    LinearLayout row = null;
    for (int cellIndex = 0; cellIndex < column + first.getMonthDays(); cellIndex++) {
      if (cellIndex % 7 == 0) {
        row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      }
      TextView cell = new TextView(getContext());
      cell.setGravity(Gravity.CENTER);
      row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
      if (cellIndex < column) continue;
      date.setTimeInMillis(first.getTime());
      date.add(Calendar.DAY_OF_MONTH, cellIndex - column);
      cell.setTag(date.getTimeInMillis());
      cell.setText(showGregorianDate ? date.getPersianDay() + "\n" + date.get(Calendar.DAY_OF_MONTH)
          : String.valueOf(date.getPersianDay()));
      cell.setEnabled(selectable(date));
      if (cell.isEnabled()) cell.setOnClickListener(view -> handleClick(this, view));
      cell.setSelected(startDate != null && day(date) >= day(startDate)
          && day(date) <= day(endDate != null ? endDate : startDate));
      cell.setBackgroundColor(cell.isSelected() ? 0x556A1B9A : 0);
    }
  }

  public static void handleClick(DateRangeCalendarView calendarView, View view) {
    PersianCalendar date = new PersianCalendar();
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
    return currentDate.getPersianMonthName() + " " + currentDate.getPersianYear();
  }

  public void setDisableDaysAgo(boolean disableDaysAgo) {
    this.disableDaysAgo = disableDaysAgo;
    drawMonth();
  }

  public void setMinDate(PersianCalendar minDate) {
    this.minDate = (PersianCalendar) minDate.clone();
    drawMonth();
  }

  public void setMaxDate(PersianCalendar maxDate) {
    this.maxDate = (PersianCalendar) maxDate.clone();
    drawMonth();
  }

  public PersianCalendar getCurrentDate() {
    return (PersianCalendar) currentDate.clone();
  }

  public void setCurrentDate(PersianCalendar currentDate) {
    this.currentDate = (PersianCalendar) currentDate.clone();
    drawMonth();
  }

  public void setShowGregorianDate(boolean showGregorianDate) {
    this.showGregorianDate = showGregorianDate;
    drawMonth();
  }

  private void moveMonth(int months) {
    PersianDate shown = new PersianDate(currentDate.getTimeInMillis());
    currentDate.setTimeInMillis(
        shown.initJalaliDate(shown.getShYear(), shown.getShMonth() + months, 1).getTime());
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
