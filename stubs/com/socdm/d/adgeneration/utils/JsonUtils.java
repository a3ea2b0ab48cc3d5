/*
 * Stand-in for the mediation host's JSON helper.
 */
package com.socdm.d.adgeneration.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject fromJson(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("No JSON text.");
        }
        return new JSONObject(json);
    }
}
