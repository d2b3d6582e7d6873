/*
 * Gathers a page's border settings. finishElement takes the display, offsetFrom and zOrder
 * attributes, and turns each child element named left, right, top or bottom in the
 * WordprocessingML main namespace into a BorderProperties for that side. The same seven fields are
 * written to and read from JSON under their own names. finishElement ends with reset(), after all
 * attributes and children have been read.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.io.Serializable;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class PageBorders extends XPOIStubObject implements JsonPersistable, Serializable {
   private static final long serialVersionUID = 1L;

   private String display;
   private String offsetFrom;
   private String zOrder;

   /**
    * The four sides are package-private, unlike the string fields. They are set from child
    * elements in finishElement or from JSON in read, and each stays null until then.
    */
   BorderProperties leftBorder;
   BorderProperties rightBorder;
   BorderProperties topBorder;
   BorderProperties bottomBorder;

   public final String getDisplay() {
      return this.display;
   }

   public final BorderProperties getLeftBorder() {
      return this.leftBorder;
   }

   @Override
   public final void finishElement() {
      // The four names are built anew on each call and compared with each child's full name,
      // namespace included. So a child with one of these local names in another namespace matches
      // no side.
      XPOIFullName bottomFn = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom");
      XPOIFullName leftFn = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left");
      XPOIFullName rightFn = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right");
      XPOIFullName topFn = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top");

      // A null from getAttribute leaves the current value unchanged, so earlier values survive a partial
      // set.
      String d = getAttribute("display");
      if (d != null) {
         this.display = d;
      }

      d = getAttribute("offsetFrom");
      if (d != null) {
         this.offsetFrom = d;
      }

      d = getAttribute("zOrder");
      if (d != null) {
         this.zOrder = d;
      }

      // With a null children no border changes. Children with other names are ignored, and a repeated
      // side keeps the last match.
      if (this.children != null) {
         for (XPOIStubObject o : children) {
            if (leftFn.equals(o.getFullName())) {
               this.leftBorder = new BorderProperties(o);
            } else if (rightFn.equals(o.getFullName())) {
               this.rightBorder = new BorderProperties(o);
            } else if (bottomFn.equals(o.getFullName())) {
               this.bottomBorder = new BorderProperties(o);
            } else if (topFn.equals(o.getFullName())) {
               this.topBorder = new BorderProperties(o);
            }
         }
      }

      // reset() comes only after every attribute and child has been read, so nothing earlier in
      // this method depends on what it clears.
      reset();
   }

   @Override
   public final void read(JsonObjectReader reader) throws IOException {
      this.display = reader.readString("display");
      this.offsetFrom = reader.readString("offsetFrom");
      this.zOrder = reader.readString("zOrder");
      // Each cast requires readObject to return a BorderProperties or null for that key; any other
      // type throws ClassCastException.
      this.leftBorder = (BorderProperties) reader.readObject("leftBorder");
      this.rightBorder = (BorderProperties) reader.readObject("rightBorder");
      this.topBorder = (BorderProperties) reader.readObject("topBorder");
      this.bottomBorder = (BorderProperties) reader.readObject("bottomBorder");
   }

   @Override
   public final void write(JsonWriter writer) throws IOException {
      writer.writeString(this.display, "display");
      writer.writeString(this.offsetFrom, "offsetFrom");
      writer.writeString(this.zOrder, "zOrder");
      writer.writeObject(this.leftBorder, "leftBorder");
      writer.writeObject(this.rightBorder, "rightBorder");
      writer.writeObject(this.topBorder, "topBorder");
      writer.writeObject(this.bottomBorder, "bottomBorder");
   }

   @Override
   public final void parseElement(XmlPullParser parser) {
      super.parseElement(parser);
   }

   public final String getOffsetFrom() {
      return this.offsetFrom;
   }

   public final BorderProperties getRightBorder() {
      return this.rightBorder;
   }

   public final String getZOrder() {
      return this.zOrder;
   }

   public final BorderProperties getTopBorder() {
      return this.topBorder;
   }

   public final BorderProperties getBottomBorder() {
      return this.bottomBorder;
   }
}
