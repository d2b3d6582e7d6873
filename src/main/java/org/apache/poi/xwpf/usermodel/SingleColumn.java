/*
 * Holds one column's width and the space after it as ints, filled from the w and space attributes
 * in parseElement, from the two-argument constructor, or from JSON.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class SingleColumn extends XPOIStubObject implements JsonPersistable {
   private static final long serialVersionUID = 6993420021657969379L;
   private int columnWidth;
   private int columnSpace;

   public SingleColumn() {
   }

   /**
    * Values are stored as given, with no range check.
    */
   public SingleColumn(int width, int space) {
      this.columnWidth = width;
      this.columnSpace = space;
   }

   public final int getColumnWidth() {
      return this.columnWidth;
   }

   @Override
   public final void read(JsonObjectReader reader) throws IOException {
      // Both readInteger results are unboxed, so the entries must be present and non-null.
      this.columnWidth = reader.readInteger("columnWidth").intValue();
      this.columnSpace = reader.readInteger("columnSpace").intValue();
   }

   @Override
   public final void write(JsonWriter writer) throws IOException {
      writer.writeInteger(Integer.valueOf(this.columnWidth), "columnWidth");
      writer.writeInteger(Integer.valueOf(this.columnSpace), "columnSpace");
   }

   @Override
   public final void parseElement(XmlPullParser parser) {
      super.parseElement(parser);
      // A missing attribute keeps the current value, which is 0 by default. Text that is not an
      // int makes Integer.parseInt throw NumberFormatException.
      String c = getAttribute("space");
      if (c != null) {
         this.columnSpace = Integer.parseInt(c);
      }
      c = getAttribute("w");
      if (c != null) {
         this.columnWidth = Integer.parseInt(c);
      }
   }

   public final int getColumnSpace() {
      return this.columnSpace;
   }
}
