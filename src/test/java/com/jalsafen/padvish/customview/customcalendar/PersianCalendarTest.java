package com.jalsafen.padvish.customview.customcalendar;

import static org.junit.Assert.assertEquals;

import com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

@RunWith(RobolectricTestRunner.class)
public class PersianCalendarTest {

    static PersianCalendar day(int year, int month, int dayOfMonth) {
        PersianCalendar calendar = new PersianCalendar();
        calendar.set(year, month, dayOfMonth, 12, 0, 0);
        return calendar;
    }

    @Test
    public void nowruz1403IsTheTwentiethOfMarch2024() {
        PersianCalendar calendar = day(2024, Calendar.MARCH, 20);
        assertEquals("1403/01/01", calendar.getPersianShortDate());
        assertEquals("فروردین", calendar.getPersianMonthName());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // 1402 is a common year: Esfand ends on its 29th.
        assertEquals("1402/12/29", calendar.getPersianShortDate());
    }

    @Test
    public void leapYear1403EndsOnEsfandThirtieth() {
        PersianCalendar calendar = day(2025, Calendar.MARCH, 20);
        assertEquals(1403, calendar.getPersianYear());
        assertEquals(30, calendar.getPersianDay());
        assertEquals("اسفند", calendar.getPersianMonthName());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("1404/1/1", new PersianDateFormat("Y/n/j").format(new PersianDate(calendar.getTimeInMillis())));
    }

    @Test
    public void jalaliDayConvertsBackToGregorian() {
        PersianDate esfandThirtieth = new PersianDate().initJalaliDate(1403, 12, 30);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(esfandThirtieth.getTime());
        assertEquals(2025, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
        assertEquals(20, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
