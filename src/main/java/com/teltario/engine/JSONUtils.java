/*
 * Parses a string into a JSONObject; if the first parse fails, it strips trailing commas before
 * closing braces and tries once more.
 */
package com.teltario.engine;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    /**
     * Null or empty input yields a new empty object instead of an exception.
     */
    public static JSONObject parseJson(String jsonString) throws JSONException {
        if(jsonString == null || jsonString.length() == 0) {
            return new JSONObject();
        }else {
            // errorMsg gathers the input length and the text of both failures, so the final
            // JSONException reports both attempts.
            String errorMsg = "JSONUtils exception " + jsonString.length();
            try {
                return new JSONObject(jsonString);
            } catch(Exception e) {
                Log.i("JSONUtils", "json format exception 1");
                errorMsg += "\n" + e.toString();

                try {
                    Log.i("JSONUtils", "json " + jsonString);

                    // Drop trailing commas before a closing brace and retry
                    jsonString = jsonString.replace(",}", "}")
                            .replace(",\n}", "}")
                            .replace(",\n\n}", "}")
                            .replace(", }", "}")
                            .replace(",  }", "}")
                            .replace(", \n}", "}")
                            .replace(",\n }", "}");

                    Log.i("JSONUtils", "json " + jsonString);

                    // The retry only handles the listed spacings. "{\"a\":1,}" becomes "{\"a\":1}"
                    // and parses, but a comma before a tab and a brace, or before "]", is left as
                    // it is and fails again.
                    return new JSONObject(jsonString);
                }catch(Exception e2){
                    Log.i("JSONUtils", "json format exception 2");
                    errorMsg += "\n" + e2.toString();
                    throw new JSONException(errorMsg);
                }
            }
        }
    }

}
