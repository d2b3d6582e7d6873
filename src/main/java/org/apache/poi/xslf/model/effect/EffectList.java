package org.apache.poi.xslf.model.effect;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * A list of effects (effectLst): blur, glow, shadows, reflection, soft edge ... kept in the order
 * read; the shadows and the reflection are also available by type.
 */
public class EffectList extends XSLFFullRoundtripContainer {

	private List<XPOIStubObject> effects = new ArrayList<XPOIStubObject>();

	public EffectList() {
		super(ElementNames.EFFECT_LST);
	}

	public EffectList(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		// an effect list has no attributes of its own
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		effects.add(child);
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		return effects;
	}

	@Override
	public void resetState() {
		super.resetState();
		effects = new ArrayList<XPOIStubObject>();
	}

	private <T> T find(Class<T> type) {
		for (XPOIStubObject effect : effects) {
			if (type.isInstance(effect)) {
				return type.cast(effect);
			}
		}
		return null;
	}

	public final InnerShdw getInnerShadow() {
		return find(InnerShdw.class);
	}

	public final OuterShdw getOuterShadow() {
		return find(OuterShdw.class);
	}

	public final Reflection getReflection() {
		return find(Reflection.class);
	}
}
