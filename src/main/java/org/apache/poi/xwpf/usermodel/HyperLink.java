/*
 * Holds one hyperlink from a word-processing document. finishElement copies the element's
 * attributes into string fields, and JSON read and write carry those fields plus url and fieldId.
 * setParagraph supplies the paragraph that addRun appends runs to. The url is filled only by
 * setUrl or read, never from the element's attributes, and fieldId starts at -1 and changes only
 * through setFieldId or read.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class HyperLink extends XPOIStubObject implements JsonPersistable {
   private static final long serialVersionUID = 1698698183269286198L;
   private String anchor;
   private String history;
   private String docLocation;
   private String tgtFrame;
   private String toolTip;
   private String url;
   private String id;
   private XParagraph paragraph;
   /**
    * Starts at -1 until setFieldId or read gives it a value.
    */
   private int fieldId = -1;

   public HyperLink() {
   }

   public HyperLink(XmlPullParser xpp) {
      super(xpp);
   }

   /**
    * Takes the link's target (the relationship id or the anchor) and its other attributes from
    * the element, under the names the writer puts them back as.
    */
   @Override
   public void finishElement() {
      // The superclass step runs first, before any attribute is looked up.
      super.finishElement();
      this.id = getAttribute("id");
      this.anchor = getAttribute("anchor");
      this.docLocation = getAttribute("docLocation");
      this.history = getAttribute("history");
      this.tgtFrame = getAttribute("tgtFrame");
      // The attribute is looked up as "tooltip" in lowercase, while the field and its JSON key are
      // "toolTip".
      this.toolTip = getAttribute("tooltip");
   }

   public final int getFieldId() {
      return this.fieldId;
   }

   public final String getUrl() {
      return this.url;
   }

   public final XParagraph getParagraph() {
      return this.paragraph;
   }

   public final void setFieldId(int fieldId) {
      this.fieldId = fieldId;
   }

   @Override
   public final void read(JsonObjectReader reader) throws IOException {
      this.anchor = reader.readString("anchor");
      this.history = reader.readString("history");
      this.docLocation = reader.readString("docLocation");
      this.url = reader.readString("url");
      this.tgtFrame = reader.readString("tgtFrame");
      this.toolTip = reader.readString("toolTip");
      this.id = reader.readString("id");
      // The Integer from readInteger is unboxed into an int, so the "fieldId" entry must be
      // present and non-null.
      this.fieldId = reader.readInteger("fieldId");
   }

   @Override
   public final void write(JsonWriter writer) throws IOException {
      writer.writeString(this.anchor, "anchor");
      writer.writeString(this.history, "history");
      writer.writeString(this.docLocation, "docLocation");
      writer.writeString(this.url, "url");

      writer.writeString(this.tgtFrame, "tgtFrame");
      writer.writeString(this.toolTip, "toolTip");
      writer.writeString(this.id, "id");
      writer.writeInteger(this.fieldId, "fieldId");
   }

   public final void setUrl(String url) {
      this.url = url;
   }

   public final void addRun(XCharacterRun run) {
      // setParagraph must have been called first, or this throws NullPointerException. Runs go
      // into that paragraph, not into the link object itself.
      this.paragraph.appendRun(run);
   }

   public final void setParagraph(XParagraph paragraph) {
      this.paragraph = paragraph;
   }

   public final String getAnchor() {
      return this.anchor;
   }

   public final void setAnchor(String anchor) {
      this.anchor = anchor;
   }

   public final String getDocLocation() {
      return this.docLocation;
   }

   public final void setDocLocation(String docLocation) {
      this.docLocation = docLocation;
   }

   public final String getHistory() {
      return this.history;
   }

   public final void setHistory(String history) {
      this.history = history;
   }

   public final String getTgtFrame() {
      return this.tgtFrame;
   }

   public final void setTgtFrame(String tgtFrame) {
      this.tgtFrame = tgtFrame;
   }

   public final String getToolTip() {
      return this.toolTip;
   }

   public final void setToolTip(String toolTip) {
      this.toolTip = toolTip;
   }

   public final String getId() {
      return this.id;
   }

   public final void setId(String id) {
      this.id = id;
   }
}
