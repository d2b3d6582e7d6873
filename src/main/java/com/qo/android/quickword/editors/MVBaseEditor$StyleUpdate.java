/*
 * Records adding a style to the document's style registry as an undo/redo step.
 * MVBaseEditor.updateStyle records it and then calls undo(), which adds the style, while redo()
 * removes the same style object again. The record holds only this one style and no earlier version
 * of it.
 */
package com.qo.android.quickword.editors;

import com.qo.android.quickword.Quickword;

import java.io.IOException;

import org.apache.poi.xwpf.model.Style;

import unnamed.JsonObjectReader;
import unnamed.JsonWriter;

public class MVBaseEditor$StyleUpdate extends MVBaseEditor$ContentUpdate
{
    private Style style;

    public MVBaseEditor$StyleUpdate()
    {

    }

    /**
     * Makes Undo record.
     * 
     * @param style
     *            style to be updated
     */
    public MVBaseEditor$StyleUpdate(Style style)
    {
        this.style = style;
    }

    /**
     * REDO action.
     */
    @Override
    public final void redo()
    {
        // Removes the style object held in the record, the same one that undo() added.
        Quickword.getInstance().getDocument()
                .getStyleRegistry().removeStyle(style);
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException
    {
        super.read(reader);
        style = (Style) reader.readObject("style");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException
    {
        super.write(writer);
        writer.writeObject(style, "style");
    }

    /**
     * UNDO action.
     */
    @Override
    public final void undo()
    {
        Quickword.getInstance().getDocument()
                .getStyleRegistry().addStyle(style);
    }
}
