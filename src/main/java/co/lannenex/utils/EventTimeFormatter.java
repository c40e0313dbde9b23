package co.lannenex.utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Formats an event's time for display.
 */
public class EventTimeFormatter {

    private static final DateTimeFormatter DISPLAY = DateTimeFormat.forPattern("d MMM yyyy, HH:mm");

    /**
     * Takes an ISO 8601 date-time, as the server sends it, and keeps its offset. Throws
     * IllegalArgumentException when the text does not parse.
     */
    public static String tryToParse(String eventTime) {
        return DISPLAY.print(DateTime.parse(eventTime));
    }
}
