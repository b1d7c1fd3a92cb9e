/*
 * Tests how the ObjectMapper of JsonConverterFactory.getMessageConverter() handles Date fields.
 * UTC timestamps are read with or without milliseconds and written back with three fractional
 * digits and a Z. An Arabic default locale leaves the digits ASCII, and a numeric offset is
 * rejected.
 */
package de.fenvovex.thankslocals.spectre.client;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.fasterxml.jackson.databind.ObjectMapper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonConverterFactoryTest {
    public static class Stamped {
        public Date time;
    }

    @Test
    public void readsBothServerFormatsAndWritesMillisInUtc() throws Exception {
        ObjectMapper mapper = JsonConverterFactory.getMessageConverter().getObjectMapper();

        Stamped millis = mapper.readValue("{\"time\":\"2026-03-01T10:15:30.250Z\"}", Stamped.class);
        Stamped seconds = mapper.readValue("{\"time\":\"2026-03-01T10:15:30Z\"}", Stamped.class);

        // The two inputs differ only by the .250 fraction, so their epoch values differ by exactly
        // 250; a timestamp without a fraction reads as zero milliseconds.
        assertEquals(1772360130250L, millis.time.getTime());
        assertEquals(1772360130000L, seconds.time.getTime());
        assertEquals("{\"time\":\"2026-03-01T10:15:30.250Z\"}", mapper.writeValueAsString(millis));
    }

    @Test
    public void keepsAsciiDigitsOnADeviceWithArabicDigits() throws Exception {
        Locale locale = Locale.getDefault();
        // Switching the default locale mid-test checks that the mapper's output does not follow
        // it; the finally block puts the old locale back for later tests.
        Locale.setDefault(new Locale("ar", "EG"));
        try {
            ObjectMapper mapper = JsonConverterFactory.getMessageConverter().getObjectMapper();
            Stamped millis = mapper.readValue("{\"time\":\"2026-03-01T10:15:30.250Z\"}", Stamped.class);
            assertEquals("{\"time\":\"2026-03-01T10:15:30.250Z\"}", mapper.writeValueAsString(millis));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test(expected = com.fasterxml.jackson.databind.exc.InvalidFormatException.class)
    public void rejectsAnOffset() throws Exception {
        JsonConverterFactory.getMessageConverter().getObjectMapper()
                .readValue("{\"time\":\"2026-03-01T10:15:30+01:00\"}", Stamped.class);
    }

}
