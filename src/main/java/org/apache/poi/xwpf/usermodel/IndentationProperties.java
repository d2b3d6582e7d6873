/*
 * Holds a paragraph's left, right and first-line indents, each as a plain value and as a "chars"
 * value, and resolves them to single int indents. A nonzero chars value wins and is doubled;
 * otherwise the plain value is used, with null counting as 0. getLeftIndent also folds in a
 * negative first-line indent. setFirstLineAndClearChars uses getLeftIndent to freeze the left
 * indent before it drops the first-line chars. All six fields are persisted as JSON under their
 * own names and copied by clone.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import unnamed.AppLog;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class IndentationProperties implements JsonPersistable, Cloneable {
   private Integer left;
   private Integer leftChars;
   private Integer right;
   private Integer rightChars;
   private Integer firstLine;
   private Integer firstLineChars;

   /**
    * A nonzero chars value wins over twips: chars 150 gives 300 whatever twips holds. With chars
    * null or 0, twips null gives 0 and twips 720 gives 720.
    */
   private static int resolveTwips(Integer twips, Integer chars) {
      if ((chars != null) && (chars != 0)) {
         return 2 * chars;
      }
      return twips == null ? 0 : twips.intValue();
   }

   private final static String formatValue(Integer i) {
      if (i == null) {
         // A null prints as two spaces rather than the word "null".
         return "  ";
      }
      return String.valueOf(i);
   }

   public final int getFirstLineIndent() {
      return resolveTwips(this.firstLine, this.firstLineChars);
   }

   public final Integer getFirstLine() {
      return this.firstLine;
   }

   @Override
   public final void read(JsonObjectReader reader) throws IOException {
      this.firstLine = reader.readInteger("firstLine");
      this.firstLineChars = reader.readInteger("firstLineChars");
      this.left = reader.readInteger("left");
      this.leftChars = reader.readInteger("leftChars");
      this.right = reader.readInteger("right");
      this.rightChars = reader.readInteger("rightChars");
   }

   @Override
   public final void write(JsonWriter writer) throws IOException {
      writer.writeInteger(this.firstLine, "firstLine");
      writer.writeInteger(this.firstLineChars, "firstLineChars");
      writer.writeInteger(this.left, "left");
      writer.writeInteger(this.leftChars, "leftChars");
      writer.writeInteger(this.right, "right");
      writer.writeInteger(this.rightChars, "rightChars");
   }

   public final void setFirstLineAndClearChars(Integer firstLine) {
      // Order matters: getLeftIndent reads firstLineChars, so the left indent is computed and
      // stored as a plain value while the chars value is still set. Only then is firstLineChars
      // zeroed. Example: leftChars 100 and firstLineChars -50 store left 300 and leftChars 0.
      if ((this.firstLineChars != null) && (this.firstLineChars != 0)) {
         int i = getLeftIndent();
         setLeftAndClearChars(Integer.valueOf(i));
      }
      // Set to 0, not null, so resolveTwips and getLeftIndent use the plain firstLine from now on.
      this.firstLineChars = Integer.valueOf(0);
      this.firstLine = firstLine;
   }

   /**
    * With leftChars null or 0, the result is the plain left value, or 0 when that is null.
    * Otherwise it starts from twice leftChars. The first line counts as negative when its chars
    * value is negative or, if that is null or 0, when the plain firstLine is negative.
    */
   public final int getLeftIndent() {
      int result = 0;
      boolean fl = false;
      if ((this.leftChars == null) || (this.leftChars == 0)) {
         if (this.left == null) {
            result = 0;
         } else {
            result = this.left.intValue();
         }
      } else {
         if ((this.firstLineChars == null) || (this.firstLineChars == 0)) {
            if ((this.firstLine != null) && (this.firstLine < 0)) {
               fl = true;
            }
         } else if (this.firstLineChars < 0) {
            fl = true;
         }

         // a negative first line indent is taken off the left indent
         if (fl) {
            // Example: leftChars 100, firstLineChars null and firstLine -360 give 200 - (-360) =
            // 560.
            result = 2 * this.leftChars - getFirstLineIndent();
         } else {
            result = 2 * this.leftChars;
         }
      }
      return result;
   }

   public final Integer getFirstLineChars() {
      return this.firstLineChars;
   }

   public final void setLeftAndClearChars(Integer left) {
      // leftChars becomes 0, so the left value given here is what getLeftIndent returns.
      this.leftChars = 0;
      this.left = left;
   }

   public final int getRightIndent() {
      return resolveTwips(this.right, this.rightChars);
   }

   public final Integer getLeft() {
      return this.left;
   }

   public final void setLeft(Integer left) {
      this.left = left;
   }

   /**
    * @see java.lang.Object#clone()
    */
   @Override
   public Object clone() {
      Object result = null;

      try {
         // Object.clone gives a field-by-field copy; every field is an immutable Integer, so the
         // copy shares no changeable state with this object.
         result = super.clone();
      } catch (CloneNotSupportedException ex) {
         // On this path the exception is logged and null is returned.
         AppLog.logException("clone() Whoops. IndentationProperties are no more cloneable. ", ex);
      }
      return result;
   }

   public final Integer getLeftChars() {
      return this.leftChars;
   }

   public final void setFirstLine(Integer firstLine) {
      this.firstLine = firstLine;
   }

   public final Integer getRight() {
      return this.right;
   }

   public final void setRight(Integer right) {
      this.right = right;
   }

   public final Integer getRightChars() {
      return this.rightChars;
   }

   public final void setLeftChars(Integer leftChars) {
      this.leftChars = leftChars;
   }

   public final void setFirstLineChars(Integer firstLineChars) {
      this.firstLineChars = firstLineChars;
   }

   public final void setRightChars(Integer rightChars) {
      this.rightChars = rightChars;
   }

   /**
    * fl: firstline l: left r: right
    * 
    */
   @Override
   public String toString() {
      String l = ", l: " + formatValue(this.left);
      String fl = ", fl: " + formatValue(this.firstLine);
      String r = ", r: " + formatValue(this.right);
      String lc = ", lc: " + formatValue(this.leftChars);
      String flc = ", flc: " + formatValue(this.firstLineChars);
      String rc = ", rc: " + formatValue(this.rightChars);
      return l + fl + r + lc + flc + rc;
   }
}
