/*
 * Models a header or footer reference that carries a relationship id and a type. Parsing reads
 * both attributes. Finishing the element then registers the reference with an enclosing
 * XSectionProperties in the first, default (odd) or even slot, using header slots when the local
 * name is headerReference and footer slots otherwise. JSON persistence keeps only the id, type and
 * local name, so restoring from JSON does no registration.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

/**
 * header or footer reference
 */
public class XHeaderFooterReference extends XPOIStubObject implements JsonPersistable {
    private String m_ReferenceId;
    private String m_type; // first,default,even
    private String m_LocalName;


    public final String getReferenceId() {
        return m_ReferenceId;
    }

    @Override
    public final void finishElement() {
        super.finishElement();

        // Registration happens only under section properties. Any other type, including null, is
        // attached to no slot.
        if (parent != null && parent instanceof XSectionProperties) {
            if ("first".equals(m_type)) {
                if ("headerReference".equals(m_FullName.getLocalName()))
                    ((XSectionProperties) parent).setFirstHeaderReference(this);
                else
                    ((XSectionProperties) parent).setFirstFooterReference(this);
            } else if ("default".equals(m_type)) {
                // The "default" type fills the odd-page slot.
                if ("headerReference".equals(m_FullName.getLocalName()))
                    ((XSectionProperties) parent).setOddHeaderReference(this);
                else
                    ((XSectionProperties) parent).setOddFooterReference(this);
            } else if ("even".equals(m_type)) {
                if ("headerReference".equals(m_FullName.getLocalName()))
                    ((XSectionProperties) parent).setEvenHeaderReference(this);
                else
                    ((XSectionProperties) parent).setEvenFooterReference(this);
            }
        }
        // Taken from the element after registration, which replaces any local name passed to the
        // three-argument constructor.
        m_LocalName = getLocalName();

    }

    @Override
    public final void read(JsonObjectReader input) throws IOException {
        m_type = input.readString("m_type");
        m_ReferenceId = input.readString("m_ReferenceId");
        m_LocalName = input.readString("m_LocalName");
    }

    @Override
    public final void write(JsonWriter jn) throws IOException {
        jn.writeString(m_type, "m_type");
        jn.writeString(m_ReferenceId, "m_ReferenceId");
        jn.writeString(m_LocalName, "m_LocalName");
    }

    @Override
    public final void parseElement(XmlPullParser parser) {
        super.parseElement(parser);
        // Either attribute may be null when absent, and a null type leads finishElement to
        // register nothing.
        m_ReferenceId = getAttribute("id");
        m_type = getAttribute("type");
    }

    public final String getType() {
        return m_type;
    }


    public final String getReferenceName() {
        return m_LocalName;
    }

    public XHeaderFooterReference() {
        super();
    }

    /**
     * Built without parsing, so no section registration happens until finishElement runs.
     */
    public XHeaderFooterReference(String LocalName, String type, String id) {
        super();
        m_LocalName = LocalName;
        m_type = type;
        m_ReferenceId = id;
    }

    @Override
    public String toString() {
        return super.toString() + " m_ReferenceId  " + m_ReferenceId + " : " + m_type;
    }

}
