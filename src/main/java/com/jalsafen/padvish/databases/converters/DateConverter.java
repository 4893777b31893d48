/*
 * Converts between Date and epoch-millisecond Long, passing null through in both directions so
 * nullable columns stay null.
 */
package com.jalsafen.padvish.databases.converters;

import java.util.Date;

public abstract class DateConverter {
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
