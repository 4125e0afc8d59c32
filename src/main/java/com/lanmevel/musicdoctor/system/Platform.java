/*
 * Produces a JSON description of the device build. buildInfo hands a new Build to Gson, and the
 * registered adapter writes an object with a BUILD member holding Build's fields and a
 * BUILD.VERSION member holding five VERSION values.
 */
package com.lanmevel.musicdoctor.system;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Platform {

    public static final String TAG = "Platform";

    public static String buildInfo() {
        Log.d(TAG, "buildInfo()");
        // Calling excludeFieldsWithModifiers with no modifiers clears Gson's default skipping of
        // static and transient fields, so Build's static constants are serialized.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers()
                .registerTypeAdapter(Build.class, new MyBuildAdapter().nullSafe())
                .create();
        Build build = new Build();
        return gson.toJson(build);
    }

    // Serializes Build together with its static VERSION fields; reading is not supported.
    public static class MyBuildAdapter extends TypeAdapter<Build> {
        @Override
        public void write(JsonWriter jsonWriter, Build build) throws IOException {
            JSONObject buildVersionObj = new JSONObject();
            // A second Gson without the adapter serializes Build by reflection; reusing the outer
            // Gson would call this adapter again.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers()
                    .create();
            try {
                buildVersionObj.put("CODENAME", Build.VERSION.CODENAME);
                buildVersionObj.put("INCREMENTAL", Build.VERSION.INCREMENTAL);
                buildVersionObj.put("RELEASE", Build.VERSION.RELEASE);
                buildVersionObj.put("SDK", Build.VERSION.SDK);
                buildVersionObj.put("SDK_INT", Build.VERSION.SDK_INT);
            }
            catch (JSONException jsonEx) {
                Log.e(TAG, "Error encoding json object...", jsonEx);
                // On a JSON error, nothing is written for this value.
                return;
            }
            jsonWriter.beginObject();
            jsonWriter.name("BUILD").jsonValue(gson.toJson(new Build()));
            jsonWriter.name("BUILD.VERSION").jsonValue(buildVersionObj.toString());
            jsonWriter.endObject();
        }

        @Override
        public Build read(JsonReader jsonReader) throws IOException {
            // Deserializing is unsupported, and parsing always yields null.
            return null;
        }
    }

}
