/*
 * Extends a block collection with text-box fields and a nesting counter, and round-trips both
 * through JSON after the superclass's own data. getTextBoxData and setTextBoxData move six
 * text-box fields to and from a TextBoxData; the nesting counter is not part of that transfer.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.xwpf.model.XBlockCollection;

import unnamed.DocumentBlocks;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.TextBoxData;

public class XTextBox extends XBlockCollection {
    
    public int cTxbx, cTxbxEdit, itxbxsDest, shapeId, txidUndo;
    public short fReusable;
    /**
     * Nesting depth: changeNestingLevel moves it by one, and isNested reports any value above
     * zero.
     */
    private byte inTable = (byte) 0;
    
    public XTextBox(DocumentBlocks docb) {
        super(docb);
    }
    
    @Override
    public final byte getNestingLevel() {
        return inTable;
    }
    
    public final TextBoxData getTextBoxData() {
        TextBoxData ntbd = new TextBoxData();
        ntbd.cTxbx = cTxbx;
        ntbd.cTxbxEdit = cTxbxEdit;
        ntbd.fReusable = fReusable;
        ntbd.itxbxsDest = itxbxsDest;
        ntbd.shapeId = shapeId;
        ntbd.txidUndo = txidUndo;
        return ntbd;
    }
    
    @Override
    public final void read(JsonObjectReader r) throws IOException {
        // Superclass state is read first, matching the order write uses.
        super.read(r);
        
        cTxbx = r.readInteger("cTxbx");
        cTxbxEdit = r.readInteger("cTxbxEdit");
        itxbxsDest = r.readInteger("itxbxsDest");
        shapeId = r.readInteger("shapeId");
        txidUndo = r.readInteger("txidUndo");
        
        // fReusable and inTable are read only when their keys are present, so a missing key keeps
        // the current value, while the five ints above are always read.
        Integer fr = r.readInteger("fReusable");
        if (fr != null) {
            // The low 16 bits are kept, matching the short field that is written out.
            fReusable = fr.shortValue();
        }
        
        Integer it = r.readInteger("inTable");
        if (it != null) {
            inTable = it.byteValue();
        }
        
    }
    
    @Override
    public final void write(JsonWriter w) throws IOException {
        super.write(w);
        
        w.writeInteger(cTxbx, "cTxbx");
        w.writeInteger(cTxbxEdit, "cTxbxEdit");
        w.writeInteger(itxbxsDest, "itxbxsDest");
        w.writeInteger(shapeId, "shapeId");
        w.writeInteger(txidUndo, "txidUndo");
        // Both narrow fields are widened to int because the writer has an integer method; read
        // narrows them back.
        w.writeInteger((int) fReusable, "fReusable");
        w.writeInteger((int) inTable, "inTable");
        
    }
    
    public final void setTextBoxData(TextBoxData data) {
        this.cTxbx = data.cTxbx;
        this.cTxbxEdit = data.cTxbxEdit;
        this.fReusable = data.fReusable;
        this.itxbxsDest = data.itxbxsDest;
        this.shapeId = data.shapeId;
        this.txidUndo = data.txidUndo;
    }
    
    @Override
    public final void changeNestingLevel(boolean val) {
        // Each true call has to be balanced by a false call to return to the unnested state.
        if (val) {
            inTable++;
        } else {
            inTable--;
        }
    }
    
    @Override
    public final boolean isNested() {
        return (inTable > 0);
    }
}
