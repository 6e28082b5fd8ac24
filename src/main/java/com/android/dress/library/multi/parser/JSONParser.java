/*
 * Turns a model's dress JSON into a map from category to item list, using Gson's streaming
 * JsonReader. parse wraps the stream and catches read errors; doParse walks the top-level object
 * and reads each category's array through readItem, which reads each texture through readTexture.
 * Only once a category's array is complete does doParse ask the lock about each item by index.
 * Unknown keys at item and texture level are skipped, so extra fields don't stop the read.
 */
package com.android.dress.library.multi.parser;

import android.util.Log;

import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.DressTextureInfoWrapper;
import com.android.dress.library.multi.lock.LockInterface;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a model's dress data: an object whose names are the categories, each an array of items
 * {"id", "icon", "hue", "saturation", "brightness", "textures": [{"name", "x", "y", "order"}]}.
 */
public class JSONParser {

    /**
     * Category -> items in file order, each item's lock asked of lock (none when null); null when
     * the stream is null or unreadable. The stream is closed.
     */
    public Map<String, List<DressItemInfoWrapper>> parse(InputStream is, LockInterface lock) {
        // Stays null when the stream is null or an IOException is thrown partway, so callers never
        // get a partial map; only IOException is caught here.
        Map<String, List<DressItemInfoWrapper>> map = null;

        if (is != null) {
            try {
                map = doParse(new JsonReader(new InputStreamReader(is)), lock);
            } catch (IOException e) {
                Log.d(getClass().getName(), "IOException:" + e.getMessage());
            } finally {
                try {
                    // The stream is closed on success and on failure alike; a failing close is
                    // ignored.
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return map;
    }

    public Map<String, List<DressItemInfoWrapper>> doParse(JsonReader parser, LockInterface lock)
            throws IOException {
        Map<String, List<DressItemInfoWrapper>> map = new HashMap<String, List<DressItemInfoWrapper>>();
        // The top level must be an object; each name in it is a category whose value must be an
        // array of item objects.
        parser.beginObject();
        while (parser.hasNext()) {
            String category = parser.nextName();
            List<DressItemInfoWrapper> items = new ArrayList<DressItemInfoWrapper>();
            parser.beginArray();
            while (parser.hasNext()) {
                items.add(readItem(parser, category));
            }
            parser.endArray();
            // The lock sees the whole category, so it can lock by position.
            for (int i = 0; i < items.size(); i++) {
                // With no lock every item is unlocked; with Lock_HalfAndHalf while
                // Globals._locked, a category of 4 gets isLock true at indexes 2 and 3.
                items.get(i).isLock = lock != null && lock.isLock(category, i, items.size());
            }
            // A category name that appears twice keeps only its last list, since HashMap.put
            // replaces the earlier one.
            map.put(category, items);
        }
        parser.endObject();

        // Closing the reader also closes the reader and stream beneath it.
        parser.close();
        return map;
    }

    public DressItemInfoWrapper readItem(JsonReader parser, String category) throws IOException {
        DressItemInfoWrapper item = new DressItemInfoWrapper();
        // Category and an empty texture list are set before reading, so an item without a textures
        // key still has a non-null, empty list.
        item.category = category;
        item.textures = new ArrayList<DressTextureInfoWrapper>();
        parser.beginObject();
        while (parser.hasNext()) {
            String name = parser.nextName();
            // Keys may come in any order; a missing number stays 0, which for hue, saturation and
            // brightness means no tint.
            if (name.equals("id")) {
                item.id = parser.nextInt();
            } else if (name.equals("icon")) {
                item.icon = parser.nextString();
            } else if (name.equals("hue")) {
                item.hue = parser.nextInt();
            } else if (name.equals("saturation")) {
                item.saturation = parser.nextInt();
            } else if (name.equals("brightness")) {
                item.brightness = parser.nextInt();
            } else if (name.equals("textures")) {
                parser.beginArray();
                while (parser.hasNext()) {
                    item.textures.add(readTexture(parser));
                }
                parser.endArray();
            } else {
                // skipValue consumes a whole value, nested objects and arrays included, so an
                // unknown key never leaves the reader out of step.
                parser.skipValue();
            }
        }
        parser.endObject();
        return item;
    }

    public DressTextureInfoWrapper readTexture(JsonReader parser) throws IOException {
        DressTextureInfoWrapper texture = new DressTextureInfoWrapper();
        parser.beginObject();
        while (parser.hasNext()) {
            String name = parser.nextName();
            if (name.equals("name")) {
                texture.name = parser.nextString();
            } else if (name.equals("x")) {
                // x and y fill position[0] and position[1]; a missing one stays 0 from the array's
                // default.
                texture.position[0] = parser.nextInt();
            } else if (name.equals("y")) {
                texture.position[1] = parser.nextInt();
            } else if (name.equals("order")) {
                texture.order = parser.nextInt();
            } else {
                parser.skipValue();
            }
        }
        parser.endObject();
        return texture;
    }
}
