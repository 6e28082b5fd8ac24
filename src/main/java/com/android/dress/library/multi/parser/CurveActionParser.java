/*
 * Turns a JSON stream describing sprite animations into a CurveActionBean. parse wraps the stream
 * in a JsonReader and hands it to doParse, which descends through readComponentsArray,
 * readComponent, readFrame and readPoints. Each of these consumes exactly its own object or array,
 * so the reader is left positioned for its caller. The CurveActionBean created in
 * readComponentsArray is passed down because the item, frame and points objects are inner-class
 * instances built through it. Unknown names at every level are skipped, so extra JSON fields are
 * tolerated.
 */
package com.android.dress.library.multi.parser;

import android.util.Log;
import android.util.Pair;

import com.android.dress.library.multi.bean.CurveActionBean;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Get CurveAction resolution tool.
 */
public class CurveActionParser {

    /**
     * Get InputStream, Analysis, and get the corresponding bean.
     */
    public CurveActionBean parse(InputStream is) {
        // Stays null when the stream is null or an IOException occurs, so callers must check for
        // null; only IOException is caught here, so other exceptions from JsonReader, such as
        // IllegalStateException on an unexpected token type, reach the caller.
        CurveActionBean bean = null;

        if (is != null) {
            try {
                bean = doParse(getParser(is));
            } catch (IOException e) {
                Log.d(getClass().getName(), "IOException:" + e.getMessage());
            } finally {
                // The stream is closed on every path through the try, even after doParse has
                // already closed the reader, and a failure to close is ignored.
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
        return bean;
    }

    /**
     * Resolve ActionJson file.
     */
    public CurveActionBean doParse(JsonReader parser) throws IOException {
        CurveActionBean bean = null;
        // Expects a document of the form {name: [ ... ]}; endObject requires the array to be the
        // object's only member, otherwise JsonReader throws.
        parser.beginObject();
        // the single top-level name is skipped
        parser.nextName();
        bean = readComponentsArray(parser);
        parser.endObject();

        // Closing the JsonReader also closes the InputStreamReader and stream beneath it.
        parser.close();
        return bean;
    }

    /**
     * Resolve structure<Components> from ActionJson file.
     */
    public CurveActionBean readComponentsArray(JsonReader parser) throws IOException {
        parser.beginArray();
        CurveActionBean.CurveActionItem actionItem = null;
        CurveActionBean componentsBean = new CurveActionBean();
        // The list is created before the loop, so an empty array yields a bean with an empty,
        // non-null list; items keep the order of the array.
        componentsBean.mActionItems = new ArrayList<CurveActionBean.CurveActionItem>();
        while (parser.hasNext()) {
            // Every item shares componentsBean as its enclosing instance.
            actionItem =  readComponent(parser, componentsBean);
            componentsBean.mActionItems.add(actionItem);
        }
        parser.endArray();

        return componentsBean;
    }

    /**
     * Resolve structure<ActionItem> from ActionJson file.
     */
    public CurveActionBean.CurveActionItem readComponent(JsonReader parser,
        CurveActionBean outCurveActionBean) throws IOException {
        CurveActionBean.CurveActionItem outActionItem = null;

        parser.beginObject();
        // CurveActionItem is an inner class, so it must be created through an existing
        // CurveActionBean instance.
        outActionItem = outCurveActionBean.new CurveActionItem();
        // Assign the value to the variable in turn.
        String str = null;
        // Names may come in any order; names absent from the object leave the matching fields at
        // their defaults.
        while (parser.hasNext()) {
            str = parser.nextName();
            if (str.equals("sprite")) {
                outActionItem._texture = parser.nextString();
            } else if (str.equals("x")) {
                outActionItem._posX = parser.nextInt();
            } else if (str.equals("y")) {
                outActionItem._poxY = parser.nextInt();
            } else if (str.equals("frames")) {
                outActionItem._frames = readFrame(parser, outCurveActionBean);
            } else if (str.equals("positions")) {
                outActionItem._points = readPoints(parser, outCurveActionBean);
            } else {
                // skipValue consumes a whole nested value, keeping the reader aligned on the next
                // name.
                parser.skipValue();
            }
        }
        parser.endObject();

        return outActionItem;
    }

    /**
     * Resolve structure<Frames> from ActionJson file.
     */
    public CurveActionBean.CurveActionFrame readFrame(JsonReader parser,
                                        CurveActionBean outCurveActionBean) throws IOException {
        CurveActionBean.CurveActionFrame outActionFrame = null;
        String str = null;
        parser.beginObject();
        outActionFrame = outCurveActionBean.new CurveActionFrame();
        // Created up front, so a frame object without keys still yields an empty list.
        outActionFrame._frameList = new ArrayList<String>();
        // Assign the value to the variable in turn.
        while (parser.hasNext()) {
            str = parser.nextName();
            if (str.equals("duration")) {
                outActionFrame._frameDuration = parser.nextInt();
            } else if (str.equals("keys")) {
                // keys is an array of objects and only each object's key string is collected, so
                // {duration: 100, keys: [{key: a}, {key: b}]} gives a duration of 100 and a frame
                // list of a then b.
                parser.beginArray();
                while (parser.hasNext()) {
                    parser.beginObject();
                    while (parser.hasNext()) {
                        // Objects without a key member add nothing, so the list can be shorter
                        // than the array.
                        if (parser.nextName().equals("key")) {
                           outActionFrame._frameList.add(parser.nextString());
                        } else {
                            parser.skipValue();
                        }
                    }
                    parser.endObject();
                }
                parser.endArray();
            } else {
                parser.skipValue();
            }
        }
        parser.endObject();

        return outActionFrame;
    }

    /**
     * Resolve structure<Points> from ActionJson file.
     */
    public CurveActionBean.CurveActionPoints readPoints(JsonReader parser,
                                        CurveActionBean outCurveActionBean) throws IOException {
        CurveActionBean.CurveActionPoints outActionPoints = null;
        parser.beginObject();
        outActionPoints = outCurveActionBean.new CurveActionPoints();
        outActionPoints._positionList = new ArrayList<Pair<Integer, Integer>>();
        String str = null;
        // Assign the value to the variable in turn.
        while (parser.hasNext()) {
            str = parser.nextName();
            if (str.equals("duration")) {
                outActionPoints._positionDuration = parser.nextInt();
            } else if (str.equals("points")) {
                parser.beginArray();
                while (parser.hasNext()) {
                    parser.beginObject();
                    // Each point starts at 0,0, so a missing coordinate defaults to zero: {x: 5}
                    // becomes the pair (5, 0).
                    Integer x = 0;
                    Integer y = 0;

                    while (parser.hasNext()) {
                        String nextName = parser.nextName();
                        if (nextName.equals("x")) {
                            x = parser.nextInt();
                        } else if (nextName.equals("y")) {
                            y = parser.nextInt();
                        } else {
                            parser.skipValue();
                        }
                    }

                    parser.endObject();
                    // Pairs are appended in array order.
                    Pair<Integer, Integer> pair = new Pair<Integer, Integer>(x, y);
                    outActionPoints._positionList.add(pair);
                }
                parser.endArray();
            } else {
                parser.skipValue();
            }
        }
        parser.endObject();

        return outActionPoints;
    }

    /**
     * Get action resolution tool.
     */
    protected JsonReader getParser(InputStream is) {
        // Decodes the bytes with the platform default charset; protected so a subclass can supply
        // a different reader.
        return new JsonReader(new InputStreamReader(is));
    }
}
