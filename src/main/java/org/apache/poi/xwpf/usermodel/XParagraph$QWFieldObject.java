/*
 * A field inside a paragraph's text. It gives the span from..to in the paragraph buffer, the
 * field's body, and content, which XParagraph.getTextAndRuns puts in place of that span when
 * replaceable is set. Each member is written to and read from JSON under its own name.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class XParagraph$QWFieldObject
  implements JsonPersistable
{
  public int fieldId;
  /**
   * Span ends as passed to StringBuilder.replace: from is inclusive, to exclusive, both positions
   * in the paragraph's own buffer.
   */
  public int from;
  public int to;
  public String body;
  /**
   * Must be non-null when replaceable is set, since getTextAndRuns reads its length.
   */
  public String content;
  public boolean replaceable;
  
  public XParagraph$QWFieldObject(int fieldId, int from, int to, String body)
  {
    this.fieldId = fieldId;
    this.from = from;
    this.to = to;
    this.body = body;
  }
  
  @Override
  public final void read(JsonObjectReader reader)
  		throws IOException
  {
    this.fieldId = reader.readInteger("fieldId");
    this.from = reader.readInteger("from");
    this.to = reader.readInteger("to");
    this.body = reader.readString("body");
    this.content = reader.readString("content");
    this.replaceable = reader.readBoolean("replaceable");
  }
  
  @Override
  public final void write(JsonWriter writer)
  	throws IOException
  {
    writer.writeInteger(Integer.valueOf(this.fieldId), "fieldId");
    writer.writeInteger(Integer.valueOf(this.from), "from");
    writer.writeInteger(Integer.valueOf(this.to), "to");
    writer.writeString(this.body, "body");
    writer.writeString(this.content, "content");
    writer.writeBoolean(Boolean.valueOf(this.replaceable), "replaceable");
  }
}
