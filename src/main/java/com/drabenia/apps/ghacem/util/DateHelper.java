package com.drabenia.apps.ghacem.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the server's dates ("2020-03-04T10:15:30.000Z", "2020-03-04 10:15:30", "2020-03-04") into
 * display text.
 */
public class DateHelper {

    /**
     * "04 Mar 2020, 10:15" for a date with a time; the text unchanged if it is not a date.
     */
    public static String parseDate(String date) {
        return parseDate(date, true);
    }

    /**
     * With withTime false, the day alone: "04 Mar 2020".
     */
    public static String parseDate(String date, boolean withTime) {
        if (date == null) return "";
        Date parsed;
        try {
            parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date.replace('T', ' '));
        } catch (ParseException e) {
            try {
                parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
                withTime = false;
            } catch (ParseException notADate) {
                return date;
            }
        }
        return new SimpleDateFormat(withTime ? "dd MMM yyyy, HH:mm" : "dd MMM yyyy", Locale.US).format(parsed);
    }
}
