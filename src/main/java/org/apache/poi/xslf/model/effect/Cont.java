/*
 * Cont adds nothing to EffectsContainer: the no-argument constructor supplies ElementNames.CONT,
 * and the parser constructor defers to EffectsContainer.
 */
package org.apache.poi.xslf.model.effect;

import org.apache.poi.xslf.usermodel.EffectsContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

@SuppressWarnings({"ForeignKeyAnnotation"})
public class Cont extends EffectsContainer
{
    public Cont()
    {
        super(ElementNames.CONT);
    }

    public Cont(XmlPullParser parser)
    {
        super(parser);
    }
}
