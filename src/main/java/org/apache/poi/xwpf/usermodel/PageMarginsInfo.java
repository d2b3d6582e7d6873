/*
 * Holds a section's page margins plus header, footer and gutter distances as nullable Integers.
 * parseElement fills them from the element's bottom, footer, gutter, header, left, right and top
 * attributes. finishElement only resets the stub, and JSON read and write carry the seven values
 * under the field names. A null field means no value was given by an attribute, a setter or read.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.io.Serializable;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class PageMarginsInfo extends XPOIStubObject implements JsonPersistable, Serializable {
   private static final long serialVersionUID = 144267677;

   private Integer bottomMargin;
   private Integer leftMargin;
   private Integer rightMargin;
   private Integer topMargin;
   private Integer footer;
   private Integer gutter;
   private Integer header;

   public final Integer getBottomMargin() {
      return this.bottomMargin;
   }

   @Override
   public final void finishElement() {
      // All values are taken in parseElement, so nothing is read here before reset().
      reset();
   }

   @Override
   public final void read(JsonObjectReader reader) throws IOException {
      // readInteger results are kept as Integer, so a null entry is stored as null without
      // unboxing.
      this.bottomMargin = reader.readInteger("bottomMargin");
      this.leftMargin = reader.readInteger("leftMargin");
      this.rightMargin = reader.readInteger("rightMargin");
      this.topMargin = reader.readInteger("topMargin");
      this.footer = reader.readInteger("footer");
      this.gutter = reader.readInteger("gutter");
      this.header = reader.readInteger("header");
   }

   @Override
   public final void write(JsonWriter writer) throws IOException {
      writer.writeInteger(this.bottomMargin, "bottomMargin");
      writer.writeInteger(this.leftMargin, "leftMargin");
      writer.writeInteger(this.rightMargin, "rightMargin");
      writer.writeInteger(this.topMargin, "topMargin");
      writer.writeInteger(this.footer, "footer");
      writer.writeInteger(this.gutter, "gutter");
      writer.writeInteger(this.header, "header");
   }

   public final void setBottomMargin(Integer bottomMargin) {
      this.bottomMargin = bottomMargin;
   }

   @Override
   public final void parseElement(XmlPullParser parser) {
      // The attributes are read only after the superclass has parsed the element.
      super.parseElement(parser);

      // A missing attribute leaves the field as it was. Integer.parseInt throws
      // NumberFormatException for text that is not a decimal int, such as "1440.5", and the
      // attributes after it are then not read.
      String d = getAttribute("bottom");
      if (d != null) {
         this.bottomMargin = Integer.parseInt(d);
      }
      d = getAttribute("footer");
      if (d != null) {
         this.footer = Integer.parseInt(d);
      }
      d = getAttribute("gutter");
      if (d != null) {
         this.gutter = Integer.parseInt(d);
      }
      d = getAttribute("header");
      if (d != null) {
         this.header = Integer.parseInt(d);
      }
      d = getAttribute("left");
      if (d != null) {
         this.leftMargin = Integer.parseInt(d);
      }
      d = getAttribute("right");
      if (d != null) {
         this.rightMargin = Integer.parseInt(d);
      }
      d = getAttribute("top");
      if (d != null) {
         this.topMargin = Integer.parseInt(d);
      }
   }

   public final Integer getLeftMargin() {
      return this.leftMargin;
   }

   public final void setLeftMargin(Integer leftMargin) {
      this.leftMargin = leftMargin;
   }

   public final Integer getRightMargin() {
      return this.rightMargin;
   }

   public final void setRightMargin(Integer rightMargin) {
      this.rightMargin = rightMargin;
   }

   public final Integer getTopMargin() {
      return this.topMargin;
   }

   public final void setTopMargin(Integer topMargin) {
      this.topMargin = topMargin;
   }

   public final Integer getFooter() {
      return this.footer;
   }

   public final void setFooter(Integer footer) {
      this.footer = footer;
   }

   public final Integer getGutter() {
      return this.gutter;
   }

   public final void setGutter(Integer gutter) {
      this.gutter = gutter;
   }

   public final Integer getHeader() {
      return this.header;
   }

   public final void setHeader(Integer header) {
      this.header = header;
   }

   @Override
   public String toString() {
      // Each field is printed on its own line, with a null field shown as "null".
      return "PageMarginsInfo{" + "\n" + "bottomMargin=" + this.bottomMargin + "\n" + ", leftMargin=" + this.leftMargin + "\n" + ", rightMargin=" + this.rightMargin + "\n" + ", topMargin=" + this.topMargin + "\n" + ", footer=" + this.footer + "\n" + ", gutter=" + this.gutter + "\n" + ", header=" + this.header + "\n" + '}';
   }
}
