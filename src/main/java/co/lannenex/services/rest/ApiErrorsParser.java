/*
 * Turns an HTTP error body in JSON into one message string for display, falling back to an empty
 * string when no message can be pulled out.
 */
package co.lannenex.services.rest;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiErrorsParser {
    /**
     * The status code is not read; the message comes from the body alone.
     */
    public static String parseError(int statusCode, String stringJson) {
        return handleBadRequestJSON(stringJson);
    }

    // Takes the first field of the error JSON: the first element of its array, or else its string value.
    private static String handleBadRequestJSON(String stringJson) {
        String errorMessage;

        try {
            JSONObject jsonObject = new JSONObject(stringJson);

            Iterator<String> keys = jsonObject.keys();

            String firstKey = keys.next();

            // For {"email": ["Enter a valid email."]} this yields "Enter a valid email."; an empty
            // object or an empty array throws and sends control to the string fallback.
            errorMessage = jsonObject.getJSONArray(firstKey).get(0).toString();
        } catch (JSONException | NoSuchElementException e) {
            e.printStackTrace();
            try {

                JSONObject jsonObject = new JSONObject(stringJson);

                Iterator<String> keys = jsonObject.keys();

                String firstKey = keys.next();

                errorMessage = jsonObject.getString(firstKey);

            } catch (JSONException | NoSuchElementException ex) {
                ex.printStackTrace();
                errorMessage = "";
            }
        }

        return errorMessage;
    }
}
