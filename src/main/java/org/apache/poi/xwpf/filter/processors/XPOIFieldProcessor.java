package org.apache.poi.xwpf.filter.processors;

import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.fields.XComplexFieldCharacter;
import org.apache.poi.xwpf.usermodel.fields.XFormFieldData;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DocumentContext;
import unnamed.ElementHandler;

/**
 * Handles fldSimple, instrText and fldChar elements only. Any other tag throws
 * IllegalArgumentException.
 */
public final class XPOIFieldProcessor extends ElementHandler {
    private DocumentContext runContainer;

    public XPOIFieldProcessor(DocumentContext runContainer) {
        this.runContainer = runContainer;
    }

    @Override
    public final XPOIStubObject createStubObject(XmlPullParser xPP, XPOIStubObject parent) {
        XPOIStubObject result;
        if ("fldSimple".equals(xPP.getName())) {
            // The parent of fldSimple must be an XParagraph, otherwise this cast throws
            // ClassCastException.
            XParagraph paragraph = (XParagraph) parent;

            // The simple field becomes begin, instruction and separator runs, in that order, so
            // the field tracker sees the same sequence as for a complex field. The matching end
            // run is added in finishElement.
            result = new XPOIFieldProcessor$SimpleFieldStubObject(xPP, parent);
            XCharacterRun r = new XCharacterRun();
            runContainer.getFieldTracker().beginField(r);
            paragraph.a_24(r);

            String instr = result.a_18("instr");
            r = new XCharacterRun(instr);
            runContainer.getFieldTracker().addRun(r);
            paragraph.a_24(r);

            r = new XCharacterRun();
            runContainer.getFieldTracker().separateField(r);
            paragraph.a_24(r);
        } else if ("instrText".equals(xPP.getName())) {
            result = new XPOIStubObject(xPP);
        } else if ("fldChar".equals(xPP.getName())) {
            result = new XComplexFieldCharacter(xPP);
        } else {
            throw new IllegalArgumentException("tag " + xPP.getName() + " is not supported. It shouldn't be passed here");
        }
        return result;
    }

    @Override
    public final void finishElement(XmlPullParser xPP, XPOIStubObject parent, XPOIStubObject element) {
        super.finishElement(xPP, parent, element);
        // The end run is added when fldSimple closes, so it follows the runs nested inside the
        // field.
        if ("fldSimple".equals(xPP.getName())) {
            XParagraph paragraph = (XParagraph) parent;

            XCharacterRun r = new XCharacterRun();
            runContainer.getFieldTracker().endField(r);
            paragraph.a_24(r);
        } else if ("fldChar".equals(xPP.getName())) {
            XComplexFieldCharacter fch = (XComplexFieldCharacter) element;
            // Once the fldChar element is complete, any form field data among its children is
            // attached to the field character.
            List<XPOIStubObject> obj = fch.b_10();
            if (obj != null) {
                for (XPOIStubObject object : obj)
                    if (object instanceof XFormFieldData)
                        fch.a((XFormFieldData) object);
	        }
        }
    }
}
