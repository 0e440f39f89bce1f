/*
 * Stand-in for the Baidu map search SDK (a renderer and a device, not rebuilt here): only the members the app calls.
 */
package com.baidu.mapapi.search;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The places search answers from: the JSON file of the system property baidu.places (stubs/baidu-places.json). */
public class Places {

    public static List<JsonElement> all() {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("baidu.places", "stubs/baidu-places.json")),
                StandardCharsets.UTF_8)) {
            JsonArray places = JsonParser.parseReader(reader).getAsJsonArray();
            List<JsonElement> list = new ArrayList<>();
            places.forEach(list::add);
            return list;
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
