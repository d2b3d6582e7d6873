/*
 * Bundles a style type string with five property sets, for paragraphs, characters, tables, table
 * cells and table rows, any of which may be null, and persists them as JSON. read and write use
 * the same six keys in the same order, and read casts each stored object to its field's type.
 * Getters return the held references and setters store them as given, so changes made through a
 * returned object show up in this one.
 */
package org.apache.poi.xwpf.model;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class CustomStyleProperties extends XPOIStubObject implements JsonPersistable {

    /**
     * A free-form type string. Nothing here checks its value.
     */
    protected String m_type;
    protected TableCellProperties tableCellProperties;
    protected TableRowProperties tableRowProperties;
    protected XCharacterProperties characterProperties;
    protected XParagraphProperties paragraphProperties;
    protected XTableProperties tableProperties;

    /**
     * Leaves every field null until the setters or read assign it.
     */
    public CustomStyleProperties() {
    }

    public CustomStyleProperties(XmlPullParser p) {
        super(p);
    }

    /**
     * @return the m_type
     */
    public final String getType() {
        return m_type;
    }

    /**
     * @return the tableCellProperties
     */
    public final TableCellProperties getTableCellProperties() {
        return tableCellProperties;
    }

    /**
     * @return the tableRowProperties
     */
    public final TableRowProperties getTableRowProperties() {
        return tableRowProperties;
    }

    /**
     * @return the characterProperties
     */
    public final XCharacterProperties getCharacterProperties() {
        return characterProperties;
    }

    /**
     * @return the paragraphProperties
     */
    public final XParagraphProperties getParagraphProperties() {
        return paragraphProperties;
    }

    /**
     * @return the tableProperties
     */
    public final XTableProperties getTableProperties() {
        return tableProperties;
    }

    @Override
    public void read(final JsonObjectReader jsonObjectReader) throws IOException {
        // The order matches write: type, paragraph, character, table, cell, row. A stored object
        // of another class makes its cast throw ClassCastException.
        m_type = jsonObjectReader.readString("m_type");
        paragraphProperties = (XParagraphProperties) jsonObjectReader.readObject("paragraphProperties");
        characterProperties = (XCharacterProperties) jsonObjectReader.readObject("characterProperties");
        tableProperties = (XTableProperties) jsonObjectReader.readObject("tableProperties");
        tableCellProperties = (TableCellProperties) jsonObjectReader.readObject("tableCellProperties");
        tableRowProperties = (TableRowProperties) jsonObjectReader.readObject("tableRowProperties");
    }

    @Override
    public void write(final JsonWriter jsonWriter) throws IOException {
        // Null fields are passed to writeObject as they are. read later assigns whatever
        // readObject returns for each key.
        jsonWriter.writeString(m_type, "m_type");
        jsonWriter.writeObject(paragraphProperties, "paragraphProperties");
        jsonWriter.writeObject(characterProperties, "characterProperties");
        jsonWriter.writeObject(tableProperties, "tableProperties");
        jsonWriter.writeObject(tableCellProperties, "tableCellProperties");
        jsonWriter.writeObject(tableRowProperties, "tableRowProperties");
    }

    public final void setType(final String type) {
        m_type = type;
    }

    /**
     * Stores the reference without copying it, as do the setters below.
     */
    public final void setTableCellProperties(final TableCellProperties cellProperties) {
        tableCellProperties = cellProperties;
    }

    public final void setTableRowProperties(final TableRowProperties rowProperties) {
        tableRowProperties = rowProperties;
    }

    public final void setCharacterProperties(final XCharacterProperties characterProperties) {
        this.characterProperties = characterProperties;
    }

    public final void setParagraphProperties(final XParagraphProperties paragraphProperties) {
        this.paragraphProperties = paragraphProperties;
    }

    public final void setTableProperties(final XTableProperties tableProperties) {
        this.tableProperties = tableProperties;
    }
}
