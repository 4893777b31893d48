package saman.zamani.persiandate;

import java.util.TimeZone;

/**
 * Stand-in for the PersianDate library (served by no registry here): an instant with its Jalali
 * (solar hijri) year, month and day in the default time zone. Leap years follow the 33-year cycle.
 */
public class PersianDate {

  static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
      "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
  // 1 Farvardin 1403 fell on 20 March 2024, day 19802 of the Unix epoch.
  private static final int ANCHOR_YEAR = 1403;
  private static final long ANCHOR_EPOCH_DAY = 19802;
  private static final long DAY = 86400000L;

  private long time;
  private int shYear, shMonth, shDay, hour, minute, second;

  public PersianDate() {
    this(System.currentTimeMillis());
  }

  public PersianDate(Long time) {
    this.time = time;
    long local = time + TimeZone.getDefault().getOffset(time);
    long epochDay = Math.floorDiv(local, DAY);
    int secondOfDay = (int) (Math.floorMod(local, DAY) / 1000);
    hour = secondOfDay / 3600;
    minute = secondOfDay / 60 % 60;
    second = secondOfDay % 60;
    int year = ANCHOR_YEAR + (int) Math.floorDiv(epochDay - ANCHOR_EPOCH_DAY, 366);
    while (yearStart(year + 1) <= epochDay) year++;
    int dayOfYear = (int) (epochDay - yearStart(year));
    shYear = year;
    shMonth = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
    shDay = dayOfYear < 186 ? dayOfYear % 31 + 1 : (dayOfYear - 186) % 30 + 1;
  }

  public static boolean isLeap(int year) {
    switch (Math.floorMod(year, 33)) {
      case 1: case 5: case 9: case 13: case 17: case 22: case 26: case 30:
        return true;
      default:
        return false;
    }
  }

  // Epoch day of 1 Farvardin of the year.
  private static long yearStart(int year) {
    long day = ANCHOR_EPOCH_DAY;
    for (int y = ANCHOR_YEAR; y < year; y++) day += isLeap(y) ? 366 : 365;
    for (int y = ANCHOR_YEAR; y > year; y--) day -= isLeap(y - 1) ? 366 : 365;
    return day;
  }

  /** The date at local midnight of the given Jalali day (month and day may run over). */
  public PersianDate initJalaliDate(int year, int month, int day) {
    year += Math.floorDiv(month - 1, 12);
    month = Math.floorMod(month - 1, 12) + 1;
    long epochDay = yearStart(year) + (month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30)
        + day - 1;
    long local = epochDay * DAY;
    return new PersianDate(local - TimeZone.getDefault().getOffset(local));
  }

  public Long getTime() {
    return time;
  }

  public int getShYear() {
    return shYear;
  }

  public int getShMonth() {
    return shMonth;
  }

  public int getShDay() {
    return shDay;
  }

  public int getHour() {
    return hour;
  }

  public int getMinute() {
    return minute;
  }

  public int getSecond() {
    return second;
  }

  public String monthName() {
    return MONTH_NAMES[shMonth - 1];
  }

  public int getMonthDays() {
    return shMonth <= 6 ? 31 : shMonth < 12 || isLeap(shYear) ? 30 : 29;
  }
}
