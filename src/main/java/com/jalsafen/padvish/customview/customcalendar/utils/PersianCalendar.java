package com.jalsafen.padvish.customview.customcalendar.utils;

import java.util.GregorianCalendar;
import java.util.Locale;

import saman.zamani.persiandate.PersianDate;

/**
 * A GregorianCalendar that also gives its day in the Jalali calendar, read whenever it is asked
 * for, so it follows every change of the time.
 */
public class PersianCalendar extends GregorianCalendar {

  public PersianCalendar() {
    super();
  }

  private PersianDate persianDate() {
    return new PersianDate(getTimeInMillis());
  }

  public int getPersianYear() {
    return persianDate().getShYear();
  }

  public int getPersianMonth() {
    return persianDate().getShMonth();
  }

  public int getPersianDay() {
    return persianDate().getShDay();
  }

  public String getPersianMonthName() {
    return persianDate().monthName();
  }

  // yyyy/MM/dd in the Jalali calendar.
  public String getPersianShortDate() {
    PersianDate date = persianDate();
    return String.format(Locale.US, "%04d/%02d/%02d", date.getShYear(), date.getShMonth(),
        date.getShDay());
  }
}
