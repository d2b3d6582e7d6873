/*
 * Cached node with a per-instance map from integer ids to T; getById returns null for an unknown
 * id, and Hashtable throws NullPointerException for a null one.
 */
package org.apache.poi.commonxml.model;

import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

import unnamed.Config;

public class XPOIMemoryTreeObject<T> extends XPOICachedObject {

	protected Hashtable<Integer, T> m_objIds = new Hashtable<Integer, T>();

	public XPOIMemoryTreeObject(Config store) {
		super(store);
	}

	public XPOIMemoryTreeObject(XmlPullParser parser, Config store) {
		super(parser, store);
	}

	public final T getById(Integer id) {
		return m_objIds.get(id);
	}
}
