/*
 * A SAX handler that builds ModelBean objects from the configuration XML and writes several shared
 * settings into Globals. startElement reads attributes and creates the current model or attach,
 * characters collects element text into chars, and endElement stores that text on whichever object
 * the tag field marks as current. The result therefore depends on document order: a model must
 * start before its data, chooseIcon, decorate and item children, and an attach is linked to the
 * model open when it ends. Coordinates from attributes are multiplied by the Globals resolution
 * scales, and getModels returns the collected list once parsing is done.
 */
package com.android.dress.library.multi.parser;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.bean.RestoreBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse the config XML file.
 */
public class XMLConfigParser extends DefaultHandler {

    private static final String STR_CHOOSEICON = "chooseIcon";

    private static final String STR_DATA = "data";

    private static final String STR_ITEM = "item";

    private static final String STR_PURCHASE = "iap";

    private static final String STR_TYPE = "type";

    private static final String STR_IAP = "iap";

    private static final String STR_NAME = "name";

    private static final String STR_X = "x";

    private static final String STR_Y = "y";

    private static final String STR_DEFAULTDRESS = "defaultDress";

    private static final String STR_DRESSTYPE = "dressType";

    private static final String STR_MODEL = "model";

    private static final String STR_ATTACH = "attach";

    private static final String STR_OFFSETX = "offsetX";

    private static final String STR_OFFSETY = "offsetY";

    private static final String STR_RESTORE = "restore";

    private static final String STR_PREVIOUS_DATA = "decorate";

    private List<ModelBean> models = new ArrayList<ModelBean>();

    private ModelBean model;

    private ModelBean attach;

    /**
     * Text of the current element; cleared at each start tag, so for an element with children it
     * holds only the text after the last child started.
     */
    private StringBuffer chars = new StringBuffer();

    /**
     * Default dress ids keyed by dress type for the current model; a fresh map is made at each
     * model start.
     */
    private Map<String, int[]> defaultDress;

    private String defaultDressType;

    /**
     * Either model or attach; decides whether data text goes to the model or to the attach.
     */
    private String tag;

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        chars.delete(0, chars.length());
        // Boolean.parseBoolean on a missing iap attribute gives false, while a missing x, y,
        // offsetX or offsetY makes Float.parseFloat throw, so those attributes are required; with
        // RES_WIDTH_SCALE at 1.5, an x of 100 is stored as 150.
        if (localName.equals(STR_MODEL)) {
            tag = STR_MODEL;
            // models information
            model = new ModelBean(Boolean.parseBoolean(attributes.getValue(STR_PURCHASE)),
                    Float.parseFloat(attributes.getValue(STR_X)) * Globals.RES_WIDTH_SCALE,
                    Float.parseFloat(attributes.getValue(STR_Y)) * Globals.RES_HEIGHT_SCALE,
                    attributes.getValue(STR_NAME));
            // offset information
            model.setOffsetX(Float.parseFloat(attributes.getValue(STR_OFFSETX))
                    * Globals.RES_WIDTH_SCALE);
            model.setOffsetY(Float.parseFloat(attributes.getValue(STR_OFFSETY))
                    * Globals.RES_HEIGHT_SCALE);
            defaultDress = new HashMap<String, int[]>();
            // data information
        } else if (localName.equals(STR_DATA)) {
            // Assumes a model has already started; before any model, model is null.
            model.setDataType(attributes.getValue(STR_TYPE));
        } else if (STR_PREVIOUS_DATA.equals(localName)) {
            // previous data information
            model.setPreviousDataType(attributes.getValue(STR_TYPE));
        } else if (localName.equals(STR_CHOOSEICON)) {
            // chooseIcon information
            model.setChooseX(Float.parseFloat(attributes.getValue(STR_X))
                    * Globals.RES_WIDTH_SCALE);
            model.setChooseY(Float.parseFloat(attributes.getValue(STR_Y))
                    * Globals.RES_HEIGHT_SCALE);
        } else if (localName.equals(STR_DEFAULTDRESS)) {
            // default dress information: nothing to read from the attributes

        } else if (localName.equals(STR_ITEM)) {
            // default dresstype information
            defaultDressType = attributes.getValue(STR_DRESSTYPE);
        } else if (localName.equals(STR_RESTORE)) {
            // restore dress button
            Globals.restoreButton = new RestoreBean();
            // Replaces the global restore button each time a restore element starts; its images
            // are set when the element ends.
            Globals.restoreButton
                    .setX(Float.parseFloat(attributes.getValue(STR_X)) * Globals.RES_WIDTH_SCALE);
            Globals.restoreButton
                    .setY(Float.parseFloat(attributes.getValue(STR_Y)) * Globals.RES_HEIGHT_SCALE);
        } else if (localName.equals(STR_ATTACH)) {
            tag = STR_ATTACH;
            // attach information
            attach = new ModelBean();
            attach.setX(Float.parseFloat(attributes.getValue(STR_X)) * Globals.RES_WIDTH_SCALE);
            attach.setY(Float.parseFloat(attributes.getValue(STR_Y)) * Globals.RES_HEIGHT_SCALE);
            attach.setOffsetX(Float.parseFloat(attributes.getValue(STR_OFFSETX))
                    * Globals.RES_WIDTH_SCALE);
            attach.setOffsetY(Float.parseFloat(attributes.getValue(STR_OFFSETY))
                    * Globals.RES_HEIGHT_SCALE);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one element's text in several calls, so text is appended rather than
        // replaced.
        chars.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equals(STR_MODEL)) {
            // The model is added when its element ends, after all its children have set their
            // values.
            models.add(model);
        } else if (localName.equals(STR_DATA)) {
            // tag must already be set by a model or attach start, or equals is called on null.
            if (tag.equals(STR_MODEL)) {
                model.setData(chars.toString());
                model.setDefaultDress(defaultDress);
            } else if (tag.equals(STR_ATTACH) && attach != null) {
                attach.setData(chars.toString());
            }
        } else if (STR_PREVIOUS_DATA.endsWith(localName)) {
            // Previous decorate text is kept only while tag marks a model.
            if (STR_MODEL.equals(tag)) {
                model.setPreviousData(chars.toString());
            }
        } else if (localName.equals(STR_CHOOSEICON)) {
            // Comma-separated image names: a.png,b.png becomes two entries.
            model.setChooseIMG(chars.toString().split(","));
        } else if (localName.equals(STR_DEFAULTDRESS)) {
            // items are stored as they end; nothing left to do here
        } else if (localName.equals(STR_DRESSTYPE)) {
            // Sets the global dress type list; Arrays.asList gives a fixed-size list backed by the
            // split array.
            Globals.dressTypes = Arrays.asList(chars.toString().split(","));
        } else if (localName.equals(STR_ITEM)) {
            // Text must be comma-separated integers: 3,7 stores {3, 7} under this item's dressType
            // attribute, and any non-numeric part, including empty text, throws
            // NumberFormatException.
            String[] dress = chars.toString().split(",");
            int[] dressIds = new int[dress.length];
            for (int i = 0; i < dress.length; i++) {
                dressIds[i] = Integer.parseInt(dress[i]);
            }
            defaultDress.put(defaultDressType, dressIds);
        } else if (localName.equals(STR_IAP)) {
            // Text of an iap element becomes the global purchase string; the iap attribute on a
            // model is read separately in startElement.
            Globals.STR_PURCHASE = chars.toString();
        } else if (localName.equals(STR_RESTORE)) {
            // Assumes a restore start has already created Globals.restoreButton.
            Globals.restoreButton.setImages(chars.toString().split(","));
        } else if (localName.equals(STR_ATTACH)) {
            // The attach is linked to whichever model was most recently started.
            if (model != null && attach != null) {
                model.setAttach(attach);
            }
        }
    }

    /**
     * Returns the handler's own list, not a copy, so it holds every model ended so far.
     */
    public List<ModelBean> getModels() {
        return models;
    }
}
