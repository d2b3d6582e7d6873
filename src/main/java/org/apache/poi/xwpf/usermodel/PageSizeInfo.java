/*
 * Holds a section's page size, orientation and paper code. parseElement reads the w, h, orient and
 * code attributes, and routes width and height through setters that ignore non-positive values.
 * finishElement only resets. equals and hashCode use the same four fields, and JSON read and write
 * carry them under the field names.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.io.Serializable;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class PageSizeInfo extends XPOIStubObject implements JsonPersistable, Serializable {
   private static final long serialVersionUID = 156777222;

   /**
    * These defaults stay when no positive w or h is given: width 12240 and height 15840.
    */
   private int width = 12240;
   private int height = 15840;
   private String orientation;
   private int paperCode;

   public final int getWidth() {
      return this.width;
   }

   public final String getOrientation() {
      return this.orientation;
   }

   @Override
   public final void finishElement() {
      reset();
   }

   public final void setWidth(int width) {
      // Zero or negative widths are dropped, so a "0" attribute keeps the earlier width.
      if (width > 0) {
         this.width = width;
      }
   }

   @Override
   public final void read(JsonObjectReader reader) throws IOException {
      // Each readInteger result is unboxed, so all three integer entries must be present and
      // non-null. Values are assigned directly, so the positive-only check in setWidth and
      // setHeight does not apply here.
      this.width = reader.readInteger("width").intValue();
      this.height = reader.readInteger("height").intValue();
      this.orientation = reader.readString("orientation");
      this.paperCode = reader.readInteger("paperCode").intValue();
   }

   @Override
   public final void write(JsonWriter writer) throws IOException {
      writer.writeInteger(Integer.valueOf(this.width), "width");
      writer.writeInteger(Integer.valueOf(this.height), "height");
      writer.writeString(this.orientation, "orientation");
      writer.writeInteger(Integer.valueOf(this.paperCode), "paperCode");
   }

   public final void setOrientation(String orientation) {
      this.orientation = orientation;
   }

   @Override
   public final void parseElement(XmlPullParser parser) {
      super.parseElement(parser);

      String d = getAttribute("w");
      if (d != null) {
         setWidth(Integer.parseInt(d));
      }
      d = getAttribute("h");
      if (d != null) {
         setHeight(Integer.parseInt(d));
      }
      d = getAttribute("orient");
      // With no orient attribute the orientation becomes "portrait", replacing any earlier value.
      if (d == null) {
         d = "portrait";
      }
      this.orientation = d;
      d = getAttribute("code");
      if (d != null) {
         this.paperCode = Integer.parseInt(d);
      }
   }

   public final int getHeight() {
      return this.height;
   }

   public final void setHeight(int height) {
      if (height > 0) {
         this.height = height;
      }
   }

   public final int getPaperCode() {
      return this.paperCode;
   }

   public final void setPaperCode(int paperCode) {
      this.paperCode = paperCode;
   }

   @Override
   public boolean equals(Object obj) {
      boolean result = false;
      // Only exact PageSizeInfo instances compare equal; a subclass instance never does.
      if ((obj != null) && (obj.getClass() == PageSizeInfo.class)) {
         PageSizeInfo pfi = (PageSizeInfo) obj;

         result = (this.width == pfi.width) && (this.height == pfi.height) && ((this.orientation == null) ? pfi.orientation == null

               : this.orientation.equals(pfi.orientation)) && (this.paperCode == pfi.paperCode);
      }

      return result;
   }

   @Override
   public int hashCode() {
      // Example: the defaults with null orientation and paperCode 0 give 12240, then
      // 31*12240+15840 = 395280, then 12253680, then 379864080.
      int h = this.width;
      h = 31 * h + this.height;
      h = 31 * h + ((this.orientation == null) ? 0 : this.orientation.hashCode());
      h = 31 * h + this.paperCode;
      return h;
   }
}
