/*
 * Holds a shading definition as eight string attributes: the pattern value, colour, fill and five
 * theme settings. finishElement copies the attributes with the same names into the fields, with
 * fill going through setFill, and then resets. read and write move all eight through JSON under
 * the field names.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class Shading extends XPOIStubObject implements JsonPersistable {
   private static final long serialVersionUID = 3110644317582179806L;
   /**
    * All eight fields hold raw attribute or JSON text; none is parsed or checked.
    */
   private String val;
   private String color;
   private String fill;
   private String themeColor;
   private String themeFill;
   private String themeFillShade;
   private String themeFillTint;
   private String themeShade;

   public Shading() {
   }

   public Shading(XmlPullParser xpp) {
      super(xpp);
   }

   public final String getColor() {
      return this.color;
   }

   @Override
   public final void finishElement() {
      // Every field is overwritten after super.finishElement(), including with null when getAttribute returns null.
      // This differs from PageBorders, which keeps old values on null.
      super.finishElement();

      this.val = getAttribute("val");
      this.color = getAttribute("color");
      // Going through setFill interns the fill string, unlike the other fields.
      this.setFill(getAttribute("fill"));
      this.themeColor = getAttribute("themeColor");
      this.themeFill = getAttribute("themeFill");
      this.themeFillShade = getAttribute("themeFillShade");
      this.themeFillTint = getAttribute("themeFillTint");
      this.themeShade = getAttribute("themeShade");

      // reset() comes after all eight attributes have been read.
      reset();
   }

   @Override
   public final void read(JsonObjectReader reader) throws IOException {
      this.val = reader.readString("val");
      this.color = reader.readString("color");
      // Assigned directly, so a fill read from JSON is not interned, unlike one set through
      // setFill.
      this.fill = reader.readString("fill");
      this.themeColor = reader.readString("themeColor");
      this.themeFill = reader.readString("themeFill");
      this.themeFillShade = reader.readString("themeFillShade");
      this.themeFillTint = reader.readString("themeFillTint");
      this.themeShade = reader.readString("themeShade");
   }

   @Override
   public final void write(JsonWriter writer) throws IOException {
      writer.writeString(this.val, "val");
      writer.writeString(this.color, "color");
      writer.writeString(this.fill, "fill");
      writer.writeString(this.themeColor, "themeColor");
      writer.writeString(this.themeFill, "themeFill");
      writer.writeString(this.themeFillShade, "themeFillShade");
      writer.writeString(this.themeFillTint, "themeFillTint");
      writer.writeString(this.themeShade, "themeShade");
   }

   public final void setColor(String color) {
      this.color = color;
   }

   public final String getFill() {
      return this.fill;
   }

   public final void setFill(String fill) {
      if (fill != null) {
         // Interning makes equal fill strings share one instance; null is stored as is.
         fill = fill.intern();
      }
      this.fill = fill;
   }

   public final String getThemeColor() {
      return this.themeColor;
   }

   public final void setVal(String val) {
      this.val = val;
   }

   public final String getThemeFill() {
      return this.themeFill;
   }

   public final String getThemeFillShade() {
      return this.themeFillShade;
   }

   public final String getThemeFillTint() {
      return this.themeFillTint;
   }

   public final String getThemeShade() {
      return this.themeShade;
   }

   public final String getVal() {
      return this.val;
   }
}
