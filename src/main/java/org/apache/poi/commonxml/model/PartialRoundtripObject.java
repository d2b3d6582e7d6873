/*
 * Serializes an element's text: writeExternal emits the serial version long, then a flag int with
 * bit 1 set for non-null text, then the text through writeUTF, and readExternal reads them back in
 * that order.
 */
package org.apache.poi.commonxml.model;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import unnamed.IoUtils;

/**
 * Stub object that keeps its text for roundtripping.
 */
public class PartialRoundtripObject extends XPOIStubObject implements
		Externalizable {
	private static final long serialVersionUID = 2349015172661188917L;
	protected String text;

	public String getText() {
		return text;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException {
		IoUtils.checkSerialVersion(serialVersionUID, this, in);

		int xv = in.readInt();

		// A zero flag means no text was written, and text keeps its prior value.
		if (xv != 0) {
			if ((xv & 1) != 0) {
				text = in.readUTF();
			}
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		int xv = 0;

		if (text != null) {
			xv |= 1;
		}

		out.writeLong(serialVersionUID);
		out.writeInt(xv);

		if (xv != 0) {
			if ((xv & 1) != 0) {
				out.writeUTF(text);
			}
		}

	}

}
