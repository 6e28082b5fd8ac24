/*
 * Reads a JSON list of decoration entries and groups them by category. parse hands the stream to
 * doParse, which walks the single top-level array. For each entry, readComponentsArray builds it
 * with readComponent and appends it to the list stored under its category in the items field.
 * Because items is an instance field that is never cleared, every parse on the same instance adds
 * to one map, and doParse returns that map itself.
 */
package com.android.dress.library.multi.parser;

import android.util.Log;

import com.android.dress.library.multi.bean.DecorateItemInfo;
import com.android.dress.library.multi.lock.LockInterface;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecorateParser {
    /**
     * Maps each category to its entries, in the order they appear in the array; filled by
     * readComponentsArray and returned by doParse.
     */
    private Map<String, List<DecorateItemInfo>> items = new HashMap<String, List<DecorateItemInfo>>();

    /**
     * Get InputStream, Analysis, and get the corresponding bean.
     */
    public Map<String, List<DecorateItemInfo>> parse(InputStream is, LockInterface lock) {
        // Null when the stream is null or an IOException is thrown; the stream is closed in every
        // case.
        Map<String, List<DecorateItemInfo>> map = null;

        if (is != null) {
            try {
                map = doParse(getParser(is));
            } catch (IOException e) {
                Log.d(getClass().getName(), "IOException:" + e.getMessage());
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return map;
    }

    /**
     * Resolve decorate Json file.
     */
    public Map<String, List<DecorateItemInfo>> doParse(JsonReader parser) throws IOException {
        // Same shape as the animation JSON: one object whose only member is the array.
        parser.beginObject();
        // the single top-level name is skipped
        parser.nextName();
        readComponentsArray(parser);
        parser.endObject();

        parser.close();
        return items;
    }

    /**
     * Get decorate resolution tool.
     */
    protected JsonReader getParser(InputStream is) {
        return new JsonReader(new InputStreamReader(is));
    }

    /**
     * Resolve structure<Components> from decorate Json file, grouped by category.
     */
    public void readComponentsArray(JsonReader parser) throws IOException {
        parser.beginArray();
        while (parser.hasNext()) {
            DecorateItemInfo item = readComponent(parser);
            // HashMap permits a null key, so entries whose category is null are grouped together
            // under null.
            List<DecorateItemInfo> itemlist = items.get(item.mCategory);
            if (itemlist != null) {
                itemlist.add(item);
            } else {
                itemlist = new ArrayList<DecorateItemInfo>();
                itemlist.add(item);
                items.put(item.mCategory, itemlist);
            }
        }
        parser.endArray();
    }

    /**
     * Resolve one decorate item from decorate Json file.
     */
    public DecorateItemInfo readComponent(JsonReader parser) throws IOException {
        // componentid is read as an int; unknown names are skipped and missing ones leave the
        // field at its default.
        DecorateItemInfo item = new DecorateItemInfo();
        parser.beginObject();
        while (parser.hasNext()) {
            String name = parser.nextName();
            if (name.equals("iconname")) {
                item.mIconName = parser.nextString();
            } else if (name.equals("categoryid")) {
                item.mCategory = parser.nextString();
            } else if (name.equals("componentid")) {
                item.mItemId = parser.nextInt();
            } else if (name.equals("imagename")) {
                item.mImageName = parser.nextString();
            } else if (name.equals("toolname")) {
                item.mToolName = parser.nextString();
            } else {
                parser.skipValue();
            }
        }
        parser.endObject();

        return item;
    }
}
