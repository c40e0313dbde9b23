package co.lannenex.services.rest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An error body that is not the server's JSON, or JSON with no field (the job tests take both JSON shapes), gives no message. */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorsParserTest {

    @Test
    public void bodyOfNeitherShapeGivesNothing() {
        assertEquals("", ApiErrorsParser.parseError(500, "<h1>Server Error</h1>"));
        assertEquals("", ApiErrorsParser.parseError(400, "{}"));
    }
}
