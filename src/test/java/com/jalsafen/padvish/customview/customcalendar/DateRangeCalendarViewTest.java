package com.jalsafen.padvish.customview.customcalendar;

import static com.jalsafen.padvish.customview.customcalendar.PersianCalendarTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.jalsafen.padvish.customview.customcalendar.customviews.DateRangeCalendarView;
import com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateRangeCalendarViewTest {

    private final DateRangeCalendarView calendarView =
            new DateRangeCalendarView(ApplicationProvider.getApplicationContext());
    private final List<String> events = new ArrayList<>();

    @Before
    public void farvardin1403From22To28March() {
        calendarView.setCurrentDate(day(2024, Calendar.MARCH, 20));
        calendarView.setMinDate(day(2024, Calendar.MARCH, 22));
        calendarView.setMaxDate(day(2024, Calendar.MARCH, 28));
        calendarView.setCalendarListener(new DateRangeCalendarView.CalendarListener() {
            @Override
            public void onDateSelected(PersianCalendar date) {
                events.add("day " + date.getPersianShortDate());
            }

            @Override
            public void onDateRangeSelected(PersianCalendar startDate, PersianCalendar endDate) {
                events.add("range " + startDate.getPersianShortDate() + "-" + endDate.getPersianShortDate());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    // The day cell of the given day of Farvardin.
    private View cell(int persianDay) {
        for (int row = 0; row < calendarView.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) calendarView.getChildAt(row);
            for (int column = 0; column < week.getChildCount(); column++) {
                View cell = week.getChildAt(column);
                if (cell.getTag() != null) {
                    PersianCalendar date = new PersianCalendar();
                    date.setTimeInMillis((Long) cell.getTag());
                    if (date.getPersianDay() == persianDay) return cell;
                }
            }
        }
        throw new AssertionError("no cell for day " + persianDay);
    }

    @Test
    public void secondClickEndsTheRangeInEitherOrder() {
        assertEquals("فروردین 1403", calendarView.getTitle());
        cell(6).performClick();
        cell(4).performClick();
        assertEquals(List.of("day 1403/01/06", "range 1403/01/04-1403/01/06"), events);
        assertTrue(cell(5).isSelected());
        assertFalse(cell(7).isSelected());
    }

    @Test
    public void daysOutsideTheBoundsCannotBePicked() {
        // 22 and 28 March 2024 are the 3rd and the 9th of Farvardin.
        assertFalse(cell(2).performClick());
        assertFalse(cell(10).performClick());
        assertTrue(cell(3).performClick());
        assertTrue(cell(9).performClick());
        assertEquals(List.of("day 1403/01/03", "range 1403/01/03-1403/01/09"), events);
    }
}
