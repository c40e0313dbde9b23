package co.lannenex.services.rest;

import static org.junit.Assert.assertEquals;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Response;

/** The message shown for a server error comes from its body, as the error handlers pass it on. */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorsParserTest {

    private static String parse(int code, String body) throws Exception {
        HttpException e = new HttpException(Response.error(code,
                ResponseBody.create(MediaType.parse("application/json"), body)));
        return ApiErrorsParser.parseError(e.response().code(), e.response().errorBody().string());
    }

    @Test
    public void fieldErrorsGiveTheFirstMessageOfTheFirstField() throws Exception {
        assertEquals("Enter a valid email address.", parse(400,
                "{\"email\":[\"Enter a valid email address.\",\"Too short.\"],\"password1\":[\"Too common.\"]}"));
    }

    @Test
    public void detailGivesItsMessage() throws Exception {
        assertEquals("Not found.", parse(404, "{\"detail\":\"Not found.\"}"));
    }

    @Test
    public void bodyOfNeitherShapeGivesNothing() throws Exception {
        assertEquals("", parse(500, "<h1>Server Error</h1>"));
    }
}
