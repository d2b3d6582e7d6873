/*
 * Builds storage descriptions from the "storagedefinition" XML resource, one per storagetype
 * element, and returns them sorted by numeric id. parseDefinitions walks pull-parser events: a
 * storagetype start tag opens a new definition, child tags fill its fields, and the matching end
 * tag adds it to the list. createDefault makes a single enabled definition without reading XML,
 * choosing INTERNAL or SDCARD by whether the device reports internal storage. The getters hand out
 * the definitions' own pattern lists.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppLog;
import unnamed.DeviceUtils;
import unnamed.ResourceIds;

public final class StorageDefinition implements Comparable {
    /**
     * Sort key used by compareTo; it stays 0 when the XML has no id tag.
     */
    private int storageId;
    private List<String> matchPatterns = new ArrayList<String>();
    private List<String> skipPatterns = new ArrayList<String>();
    private List<String> buildPatterns = new ArrayList<String>();

    private String type;
    private String resourceString;
    private String resourceStringItemized;
    private String resourceIcon;
    /**
     * Definitions parsed from XML start false and are enabled only by an enabled tag, while
     * createDefault sets true.
     */
    private boolean enabled;

    /**
     * Used only by the parser, which then fills the fields tag by tag.
     */
    private StorageDefinition() {
    }

    /**
     * The arguments are resource names, not numeric resource ids.
     */
    private StorageDefinition(String type, String resID,
            String resStringItemizedID, String resIconID) {
        this.type = type;
        this.resourceString = resID;
        this.resourceStringItemized = resStringItemizedID;
        this.resourceIcon = resIconID;
        this.enabled = true;
    }

    public static StorageDefinition createDefault() {
        if (DeviceUtils.hasInternalStorage()) {
            return new StorageDefinition("INTERNAL", "text_internal_storage",
                    "text_internal_storage_itemized", "internal_storage");
        }
        else {
            return new StorageDefinition("SDCARD", "text_sd_card",
                    "text_sd_card_itemized", "sd_card");
        }
    }

    public static List<StorageDefinition> parseDefinitions(Context context) {
        List<StorageDefinition> definitions = new ArrayList<StorageDefinition>();
        StorageDefinition definition = null;
        int eventType;
        XmlResourceParser xrp = null;

        try {
            Resources res = context.getResources();
            xrp = res.getXml(ResourceIds
                    .getXmlId("storagedefinition"));
            // Moves past the initial START_DOCUMENT event before the loop starts.
            xrp.next();

            eventType = xrp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for events that are not tags, such as text.
                String xmlTagName = xrp.getName();

                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if (xmlTagName == null) {
                        AppLog
                                .logErrorMessage("The tag should not be null, pls check the storagedefinition xml.");
                        break;
                    }
                    if (xmlTagName.equalsIgnoreCase("storagetype")) {
                        definition = new StorageDefinition();
                    }
                    else if (xmlTagName.equalsIgnoreCase("id")) {
                        // A value tag outside any storagetype leaves definition null, and a
                        // non-numeric id makes parseInt throw. Either exception ends parsing in
                        // the catch below, and definitions finished so far are kept.
                        definition.storageId = Integer.parseInt(xrp.nextText());
                    }
                    else if (xmlTagName.equalsIgnoreCase("matchPattern")) {
                        String tmpPattern = xrp.nextText();
                        definition.matchPatterns.add(tmpPattern);
                    }
                    else if (xmlTagName.equalsIgnoreCase("skipPattern")) {
                        String tmpPattern = xrp.nextText();
                        definition.skipPatterns.add(tmpPattern);
                    }
                    else if (xmlTagName.equalsIgnoreCase("buildPattern")) {
                        String tmpPattern = xrp.nextText();
                        definition.buildPatterns.add(tmpPattern);
                    }
                    else if (xmlTagName.equalsIgnoreCase("type")) {
                        definition.type = xrp.nextText();
                    }
                    else if (xmlTagName.equalsIgnoreCase("resourceString")) {
                        definition.resourceString = xrp.nextText();
                    }
                    else if (xmlTagName.equalsIgnoreCase("resourceStringItemized")) {
                        definition.resourceStringItemized = xrp.nextText();
                    }
                    else if (xmlTagName.equalsIgnoreCase("resourceIcon")) {
                        definition.resourceIcon = xrp.nextText();
                    }
                    else if (xmlTagName.equalsIgnoreCase("enabled")) {
                        String strEnable = xrp.nextText();
                        // Only the text "FALSE", in any letter case, disables; "no", "0" or an
                        // empty value all enable.
                        definition.enabled = strEnable.equalsIgnoreCase("FALSE") ? false : true;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A definition is added only when its closing storagetype tag is reached, so
                    // one cut short by an error is dropped.
                    if (xmlTagName.equalsIgnoreCase("storagetype")) {
                        if (definition != null) {
                            definitions.add(definition);
                            definition = null;
                        }
                    }
                    break;
                default:
                    // Any other event type, such as text outside the value tags, is logged and
                    // skipped.
                    AppLog.logErrorMessage("Unhandled eventtype - " + eventType);
                    break;
                }
                eventType = xrp.next();
            }
        } catch (Exception e) {
            // The exception is logged, not rethrown, so callers get a possibly partial list and
            // never an error.
            AppLog.logException("XML parse exception: ", e);
        } finally {
            if (xrp != null) {
                xrp.close();
            }
        }

        // Sorts ascending by storageId; Collections.sort is stable, so definitions with equal ids
        // keep their file order.
        Collections.sort(definitions);
        return definitions;
    }

    /** INTERNAL or SDCARD. */
    public final String getType() {
        return type;
    }

    public final String getResourceString() {
        return resourceString;
    }

    /**
     * Returns the live list, so changes made by a caller show up in this definition.
     */
    public final List<String> getMatchPatterns() {
        return matchPatterns;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getResourceStringItemized() {
        return resourceStringItemized;
    }

    public final List<String> getSkipPatterns() {
        return skipPatterns;
    }

    public final String getResourceIcon() {
        return resourceIcon;
    }

    public final List<String> getBuildPatterns() {
        return buildPatterns;
    }

    @Override
    public final int compareTo(Object another) {
        if (another instanceof StorageDefinition) {
            StorageDefinition that = (StorageDefinition) another;
            // Compares the ids rather than subtracting them; for example, ids 2 and 5 give -1, and
            // equal ids give 0.
            return (this.storageId > that.storageId) ? 1 : (this.storageId < that.storageId) ? -1
                    : 0;
        }
        // Any object that is not a StorageDefinition compares as equal.
        return 0;
    }

    @Override
    public final String toString() {
        return "StorageDefinition [id=" + storageId + ", matchPatterns="
                + matchPatterns + ", skipPatterns=" + skipPatterns
                + ", buildPatterns=" + buildPatterns + ", type=" + type
                + ", resourceString=" + resourceString
                + ", resourceStringItemized=" + resourceStringItemized
                + ", resourceIcon=" + resourceIcon + ", enabled=" + enabled
                + "]";
    }
}
