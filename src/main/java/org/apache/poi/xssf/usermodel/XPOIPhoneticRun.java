package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * Phonetic run (rPh element) of a string: the reading of a part of its text.
 */
public class XPOIPhoneticRun extends XPOIStubObject {

	public XPOIPhoneticRun() {
		super();
	}
}
