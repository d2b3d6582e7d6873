/*
 * Represents one table cell as an ordered list of blocks, each linked to the block before it
 * through previousBlock, together with its cell properties. Parsing fills blocks and properties in
 * finishElement, and the insert, replace and remove methods keep the previousBlock links in step
 * with the list. When properties are missing, the getters fall back to defaults. Copying and JSON
 * reading and writing carry the blocks, the properties and the public extracted fields.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XBlockCollection;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DocumentContext;
import unnamed.HexUtils;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;

/*
 * This class represents a table cell.
 */

public class XTableCell extends XBlockCollection {
  

  /**
   * These public fields are read and written with the cell's JSON and are shared, not copied, by
   * copyCell.
   */
  public BorderProperties[] extractedBorderProperties;
  public Shading extractedCellShading;
  public TypedWidth[] extractedMargins;
  public XCharacterProperties extractedCharacterProperties;

  /**
   * Null after construction from a parser until finishElement finds a properties child. The
   * getters then return -1 width, span 1, top alignment or a null merge, while several setters
   * would throw.
   */
  private TableCellProperties props;

  public XTableCell(DocumentContext document) {
    super(document);
    props = new TableCellProperties();
  }

  public XTableCell(DocumentContext document, TableCellProperties props) {
    super(document);
    this.props = props;
  }

  public XTableCell(XmlPullParser parser, DocumentContext document) {
    super(parser, document);
  }
  /**
   * Allows idxInBlock up to the list size, meaning append. Example: inserting X at 1 into [A, B]
   * gives [A, X, B], with X linked to A and B relinked to X.
   */
  public final int insertBlock(int idxInBlock, XPOIBlock block) {
    if (idxInBlock < 0 || idxInBlock > this.blocks.size())
      throw new IllegalArgumentException("idxInBlock is out of bounds. idxInBlock: " + idxInBlock + ", blockIds.size: " + blocks.size());
    this.blocks.add(idxInBlock, block);
    if (idxInBlock > 0)
      block.previousBlock = this.getBlock(idxInBlock - 1);
    else
      block.previousBlock = null;
    // The cell itself is passed as the block's document context.
    block.setDocument(this);

    if (idxInBlock < this.blocks.size() - 1) {
      this.getBlock(idxInBlock + 1).previousBlock = block;
    }
    return block.id;
  }

  public final String getVerticalMerge() {
    return this.props != null ? this.props.getVmerge() : null;
  }

  public final BorderProperties getBorders() {
    return this.props.getTopBorder();
  }

  public final Shading getShading() {
    return this.props.getShading();
  }

  public final TableCellProperties getProperties() {
    return this.props;
  }

  /**
   * Each block is cloned and the properties are copied, so editing the copy leaves this cell's
   * blocks and properties unchanged.
   */
  public final XTableCell copyCell() {
    XTableCell cell;
    try {
      cell = (XTableCell) super.clone();
      cell.blocks = new ArrayList<XPOIBlock>();
      for (int i = 0; i < this.blocks.size(); i++) {
        cell.blocks.add((XPOIBlock) this.blocks.get(i).clone());
      }
      cell.props = this.props != null ? this.props.copy() : null;
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
      cell = null;
    }
    return cell;
  }

  /**
   * Blocks are appended in the order the parser collected them, and a later properties child
   * replaces an earlier one.
   */
  @Override
  public final void finishElement() {
    super.finishElement();
    if (this.children != null) {
      for (XPOIStubObject obj : this.children) {
        if (obj instanceof XPOIBlock) {
          this.blocks.add((XPOIBlock) obj);
        } else if (obj instanceof TableCellProperties) {
          this.props = (TableCellProperties) obj;
        }
      }
    }
    this.reset();
  }
  /**
   * An invalid index throws from ArrayList.remove. Example: removing 1 from [A, B, C] relinks C to
   * A.
   */
  public final void removeBlock(int idxInBlock) {
    this.blocks.remove(idxInBlock);

    if (idxInBlock < this.blocks.size()) {
      XPOIBlock block = this.getBlock(idxInBlock);
      if (idxInBlock > 0)
        block.previousBlock = this.getBlock(idxInBlock - 1);
      else
        block.previousBlock = null;
    }
  }

  /**
   * Keys and order mirror write, after the base class reads its own data.
   */
  @Override
  public final void read(JsonObjectReader in) throws IOException {
    super.read(in);
    this.props = (TableCellProperties) in.readObject("props");
    this.extractedCellShading = (Shading) in.readObject("extractedCellShading");
    this.extractedBorderProperties = (BorderProperties[]) in.readObjectArray("extractedBorderProperties");
    this.extractedMargins = (TypedWidth[]) in.readObjectArray("extractedMargins");
    this.extractedCharacterProperties = (XCharacterProperties) in.readObject("extractedCharacterProperties");

  }

  @Override
  public final void write(JsonWriter out) throws IOException {
    super.write(out);
    out.writeObject(this.props, "props");
    out.writeObject(this.extractedCellShading, "extractedCellShading");
    out.writeObjects(this.extractedBorderProperties, "extractedBorderProperties");
    out.writeObjects(this.extractedMargins,"extractedMargins");
    out.writeObject(this.extractedCharacterProperties, "extractedCharacterProperties");
  }

  /**
   * Blocks get this cell as their document, not the passed document, so they stay tied to their
   * cell.
   */
  @Override
  public final void setDocument(DocumentContext document) {
    super.setDocument(document);
    for (int i = 0; i < this.blocks.size(); i++) {
      this.blocks.get(i).setDocument(this);
    }
  }

  public final void setVerticalMerge(String vmerge) {
    if (this.props != null) {
      this.props.setVmerge(vmerge);
    }
  }

  public final void setBorders(BorderProperties borders) {
    this.props.setTopBorder(borders);
  }

  public final void setProperties(TableCellProperties props) {
    this.props = props;
  }

  /**
   * Unlike insertBlock, the index must be an existing position, from 0 to size - 1.
   */
  public final int replaceBlock(int idxInBlock, XPOIBlock block) {
    if (idxInBlock < 0 || idxInBlock >= this.blocks.size())
      throw new IllegalArgumentException("idxInBlock is out of bounds. idxInBlock: " + idxInBlock + ", blockIds.size: " + blocks.size());
    this.blocks.set(idxInBlock, block);
    if (idxInBlock > 0)
      block.previousBlock = this.getBlock(idxInBlock - 1);
    else
      block.previousBlock = null;
    block.setDocument(this);

    if (idxInBlock < this.blocks.size() - 1) {
      this.getBlock(idxInBlock + 1).previousBlock = block;
    }
    return block.id;
  }

  public final String getVerticalAlignment() {
    return this.props != null ? this.props.getValign() : TableCellProperties.TOP;
  }

  public final BorderProperties getTopBorder() {
    return this.props.getLeftBorder();
  }

  public final void setWidth(int width) {
    this.props.setWidth(width);
  }

  public final void setVerticalAlignment(String valign) {
    if (this.props != null) {
      this.props.setValign(valign);
    }
  }

  public final void setTopBorder(BorderProperties topBorder) {
    this.props.setBottomBorder(topBorder);
  }

  public final int getWidth() {
    return (this.props != null) ? this.props.getWidth() : -1;
  }

  public final String getWidthType() {
    return this.props != null ? this.props.getWidthType() : null;
  }

  public final BorderProperties getBottomBorder() {
    return this.props.getRightBorder();
  }

  /**
   * Keeps an existing shading object and changes only its fill, or creates one when there is none.
   */
  public final void setShadingColor(int color) {
    Shading shading = this.props.getShading();
    if (shading == null)
      shading = new Shading();
    shading.setFill(HexUtils.toHexColor(color, false));
    this.props.setShading(shading);
  }

  public final void setWidthType(String widthType) {
    if (this.props != null) {
      this.props.setWidthType(widthType);
    }
  }

  public final void setBottomBorder(BorderProperties bottomBorder) {
    this.props.setLeftBorder(bottomBorder);
  }

@Override
public Object clone() {
    return this.copyCell();
  }

/**
 * Without properties, a cell counts as covering one grid column.
 */
public final int getGridSpan()
{
    return this.props != null ? this.props.getGridspan() : 1;
}

public final BorderProperties getLeftBorder()
{
    return this.props.getBottomBorder();
}

public final void setLeftBorder(BorderProperties leftBorder)
{
    this.props.setRightBorder(leftBorder);
}


}
