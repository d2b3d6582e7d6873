/*
 * EffectDag adds no members to EffectsContainer; direct construction names it
 * ElementNames.EFFECT_DAG, while parsing leaves all setup to EffectsContainer's parser
 * constructor.
 */
package org.apache.poi.xslf.model.effect;

import org.apache.poi.xslf.usermodel.EffectsContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

@SuppressWarnings({"ForeignKeyAnnotation"})
public class EffectDag extends EffectsContainer
{
    public EffectDag()
    {
        super(ElementNames.EFFECT_DAG);
    }

    public EffectDag(XmlPullParser parser)
    {
        super(parser);
    }
}
