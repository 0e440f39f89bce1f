/*
 * Looks up tag lists in the asset tags.json, a JSON array whose entries each hold an interest id,
 * a type and its tags. Every call opens and parses the whole file again and keeps nothing between
 * calls.
 */
package com.zenvolio.core.util;

import com.google.gson.reflect.TypeToken;
import com.zenvolio.core.BaseApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The tags of an interest by type, from the assets file tags.json. */
public class TagsUtils {

    /**
     * Gson fills these fields by name from each array entry.
     */
    private static class Tags {
        long interestId;
        int type;
        List<String> tags;
    }

    /** The tags of the interest and type, or null when the file has none. */
    public static List<String> getTagsByType(long interestId, int type) {
        try (Reader reader = new InputStreamReader(BaseApplication.getContext().getAssets().open("tags.json"),
                StandardCharsets.UTF_8)) {
            // The TypeToken keeps the generic List<Tags> type that a plain class literal would
            // lose.
            List<Tags> all = MyGsonUtils.gson.fromJson(reader, new TypeToken<List<Tags>>() {}.getType());
            // Scans in file order, so when two entries share interest and type, the first one
            // wins.
            for (Tags tags : all) {
                if (tags.interestId == interestId && tags.type == type) {
                    return tags.tags;
                }
            }
            return null;
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception rather than a null
            // result.
            throw new IllegalStateException(e);
        }
    }
}
