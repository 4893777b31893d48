package com.jalsafen.padvish.app;

/**
 * Converts a Gregorian date to the Persian (Solar Hijri) calendar; the result is read back with
 * getYear, getMonth (1 to 12) and getDay.
 */
public class DateConverter {
    private static final int[] GREGORIAN_DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
    private int year;
    private int month;
    private int day;

    public void gregorianToPersian(int gregorianYear, int gregorianMonth, int gregorianDay) {
        int yearForLeap = gregorianMonth > 2 ? gregorianYear + 1 : gregorianYear;
        long days = 355666 + 365L * gregorianYear + (yearForLeap + 3) / 4 - (yearForLeap + 99) / 100
                + (yearForLeap + 399) / 400 + gregorianDay + GREGORIAN_DAYS_BEFORE_MONTH[gregorianMonth - 1];
        year = (int) (-1595 + 33 * (days / 12053));
        days %= 12053;
        year += (int) (4 * (days / 1461));
        days %= 1461;
        if (days > 365) {
            year += (int) ((days - 1) / 365);
            days = (days - 1) % 365;
        }
        if (days < 186) {
            month = (int) (1 + days / 31);
            day = (int) (1 + days % 31);
        } else {
            month = (int) (7 + (days - 186) / 30);
            day = (int) (1 + (days - 186) % 30);
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
