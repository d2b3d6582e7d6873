/*
 * Collects a paragraph's six border edges, bar, between, bottom, left, right and top, as
 * BorderProperties. finishElement matches each child element's full name against those six names
 * in the WordprocessingML main namespace, builds a BorderProperties from each match, and then
 * calls reset(). read and write move the same six objects through JSON under the field names, so
 * written data reads back into the same edges.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class ParagraphBorders extends XPOIStubObject implements JsonPersistable {
   private static final long serialVersionUID = 1939498825282729113L;
   /**
    * Each edge stays null until a matching child or a JSON entry supplies it.
    */
   private BorderProperties bar;
   private BorderProperties between;
   private BorderProperties bottom;
   private BorderProperties left;
   private BorderProperties right;
   private BorderProperties top;

   public final BorderProperties getBar() {
      return this.bar;
   }

   @Override
   public final void finishElement() {
      // Names are compared with the namespace included, so an element with one of these local
      // names in another namespace matches none of them.
      XPOIFullName barFn = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bar");
      XPOIFullName betweenFn = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "between");
      XPOIFullName bottomFn = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottom");
      XPOIFullName leftFn = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "left");
      XPOIFullName rightFn = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right");
      XPOIFullName topFn = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "top");
      // A null children leaves every edge unchanged. Unmatched children are skipped, and a repeated
      // edge keeps the last occurrence.
      if (this.children != null) {
         for (XPOIStubObject o : this.children) {
            if (barFn.equals(o.getFullName())) {
               this.bar = new BorderProperties(o);
            } else if (betweenFn.equals(o.getFullName())) {
               this.between = new BorderProperties(o);
            } else if (bottomFn.equals(o.getFullName())) {
               this.bottom = new BorderProperties(o);
            } else if (leftFn.equals(o.getFullName())) {
               this.left = new BorderProperties(o);
            } else if (rightFn.equals(o.getFullName())) {
               this.right = new BorderProperties(o);
            } else if (topFn.equals(o.getFullName())) {
               this.top = new BorderProperties(o);
            }
         }
      }
      // reset() runs only after every child has been examined.
      reset();
   }

   @Override
   public final void read(JsonObjectReader reader) throws IOException {
      // Each cast requires readObject to yield a BorderProperties or null; any other type throws
      // ClassCastException.
      this.bar = (BorderProperties) reader.readObject("bar");
      this.between = (BorderProperties) reader.readObject("between");
      this.bottom = (BorderProperties) reader.readObject("bottom");
      this.left = (BorderProperties) reader.readObject("left");
      this.right = (BorderProperties) reader.readObject("right");
      this.top = (BorderProperties) reader.readObject("top");
   }

   @Override
   public final void write(JsonWriter writer) throws IOException {
      writer.writeObject(this.bar, "bar");
      writer.writeObject(this.between, "between");
      writer.writeObject(this.bottom, "bottom");
      writer.writeObject(this.left, "left");
      writer.writeObject(this.right, "right");
      writer.writeObject(this.top, "top");
   }

   public final BorderProperties getBetween() {
      return this.between;
   }

   public final BorderProperties getBottom() {
      return this.bottom;
   }

   public final BorderProperties getLeft() {
      return this.left;
   }

   public final BorderProperties getRight() {
      return this.right;
   }

   public final BorderProperties getTop() {
      return this.top;
   }
}
