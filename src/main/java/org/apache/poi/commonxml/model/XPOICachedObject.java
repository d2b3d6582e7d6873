/*
 * Node that keeps a non-serialized Config and can register itself in store.objectIds under the
 * next id; m_sharedID is -1 until assignSharedId runs, and that call needs a non-null store.
 */
package org.apache.poi.commonxml.model;

import org.xmlpull.v1.XmlPullParser;

import unnamed.Config;

public class XPOICachedObject extends XPOIStubObject {

	protected transient Config store;

	protected int m_sharedID = -1;

	public XPOICachedObject(Config store) {
		this.store = store;
	}

	public XPOICachedObject(XmlPullParser parser, Config store) {
		super(parser);
		this.store = store;
	}
	
	public final void setStore(Config store) {
		this.store = store;
	}

	public void assignSharedId() {
		m_sharedID = store.objectIds.nextId();

		// register
		store.objectIds.put(m_sharedID, this);
	}

}
