package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.Worksheet;

/**
 * A chart placed on a slide. It keeps only the relationship id and the owning slide.
 */
public class Chart extends XSLFRootObject {

    private AbstractSlide abstractSlide;
    private String id;

    public Chart(final XmlPullParser xmlPullParser) {
        super(xmlPullParser);
    }

    /**
     * abstractSlide is assigned only in finishElement, so this must not run before it.
     */
    public final Worksheet getChartPart() {
        return this.abstractSlide.getChartPart(this.id);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
    	final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        if (this.id != null) {
            hashtable.put("r:id", this.id);
        }
        return hashtable;
    }

    @Override
    public final void finishElement() {
        super.finishElement();
        // Walk up the tree to the owning slide.
        XPOIStubObject parent;
        // The loop has no other exit, so a Chart must sit below an AbstractSlide.
        for (parent = this.getParent(); !(parent instanceof AbstractSlide); parent = parent.getParent()) {
        }
        this.abstractSlide = (AbstractSlide)parent;
    }

    @Override
    protected final void addParsedAttribute(final String name, final String value, final String s) {
        // The id is read by its local name and written back under "r:id" by getAttributes.
        if (name.equals("id")) {
            this.id = value;
        }
    }
}
