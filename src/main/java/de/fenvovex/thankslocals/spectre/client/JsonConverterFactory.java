/*
 * Supplies a Jackson converter that writes and reads dates as ISO-8601 UTC text, with or without
 * milliseconds.
 */
package de.fenvovex.thankslocals.spectre.client;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

public class JsonConverterFactory {
    private static class Iso8601DateFormat extends DateFormat {
        /**
         * Both patterns quote T and Z as literals, so a time zone suffix other than Z does not
         * parse.
         */
        final SimpleDateFormat millisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        final SimpleDateFormat secondsFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

        Iso8601DateFormat() {
            super();

            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            millisFormat.setTimeZone(timeZone);
            secondsFormat.setTimeZone(timeZone);
        }

        @Override
        public Object clone() {
            // Returns a fresh instance with its own SimpleDateFormat objects instead of sharing
            // this one's two formats.
            return new Iso8601DateFormat();
        }

        @Override
        public StringBuffer format(Date date, StringBuffer stringBuffer, FieldPosition fieldPosition) {
            // Always writes the millisecond form, in UTC.
            return millisFormat.format(date, stringBuffer, fieldPosition);
        }

        @Override
        public Date parse(String s, ParsePosition parsePosition) {
            int difference = s.length() - parsePosition.getIndex();

            // hat Maximum Index das Format mit Millisekunden?
            if (difference == millisFormat.toPattern().length() - 4) {
                return millisFormat.parse(s, parsePosition);
            } else {
                return secondsFormat.parse(s, parsePosition);
            }
        }
    }

    /**
     * One instance is shared by every converter this class creates.
     */
    private static final DateFormat DATE_FORMAT = new Iso8601DateFormat();

    public static DateFormat getDateFormat() {
        return DATE_FORMAT;
    }

    /**
     * Gibt einen MessageConverter zurück, welcher bereits mit dem ISO-8601 Date-Formatierer ausgestattet ist.
     */
    public static MappingJackson2HttpMessageConverter getMessageConverter() {
        MappingJackson2HttpMessageConverter result = new MappingJackson2HttpMessageConverter();

        result.getObjectMapper().setDateFormat(getDateFormat());

        return result;
    }
}
