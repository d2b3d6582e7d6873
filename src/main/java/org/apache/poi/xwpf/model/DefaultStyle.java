/*
 * A style whose name, id and type all start as the inherited defaultName, with no base style. When
 * its XML element ends, it takes type and styleId from the attributes and paragraph and character
 * properties from its children. It then makes sure character properties exist and have a font
 * name, and registers itself with the shared style registry.
 */
package org.apache.poi.xwpf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DocumentBlocks;

public class DefaultStyle extends Style {

    public DefaultStyle() {
        m_name = defaultName;
        m_styleId = defaultName;
        m_type = defaultName;
        m_basedOn = null;
    }

    public DefaultStyle(XmlPullParser p) {
        super(p);
        m_name = defaultName;
        m_styleId = defaultName;
        m_type = defaultName;
        m_basedOn = null;
    }

    @Override
    public final void finishElement() {
        final String type = getAttribute("type");
        // A missing attribute keeps defaultName.
        if (type != null) {
            m_type = type;
        }
        final String styleId = getAttribute("styleId");
        if (styleId != null) {
            m_styleId = styleId;
        }
        if (children != null) {
            // If several children are of the same kind, the last one wins.
            for (final XPOIStubObject elem : children) {
                if (elem instanceof XParagraphProperties) {
                    super.paragraphProperties = (XParagraphProperties) elem;
                } else if (elem instanceof XCharacterProperties) {
                    super.characterProperties = (XCharacterProperties) elem;
                }
            }
        }
        // Created here so the font check below never sees null.
        if (characterProperties == null) {
        	characterProperties = new XCharacterProperties();
        }
        // Only an empty font name becomes Arial. A null name fails the equals test and stays null.
        if ("".equals(characterProperties.getStringFontName())) {
        	characterProperties.setStringFontName("Arial");
        }

        // The style is registered only after the defaults above are filled in, as the registry's
        // defaults and under its own id.
        DocumentBlocks.getInstance().getStyleRegistry().setDefaultStyle(this);
        DocumentBlocks.getInstance().getStyleRegistry().addStyle(this);
    }
}
