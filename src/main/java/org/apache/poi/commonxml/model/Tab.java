/*
 * A tab stop holding a kind string, a position and a leader string, saved as JSON under the keys
 * value, positionTw and leader; the isLeft to isClear checks compare the kind with exact lowercase
 * literals and all return false when it is null.
 */
package org.apache.poi.commonxml.model;

import java.io.IOException;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class Tab extends XPOIStubObject implements JsonPersistable {

	private static final long serialVersionUID = 1342422236L;
	private String leader;
	private String value;
	private int positionTw;

	public Tab(){}
	/**
	 * The leader stays null until setLeader or read sets it.
	 */
	public Tab(String value,int position){
		this.value = value;
		this.positionTw = position;
	}
	
	public final int getPosition() {
		return positionTw;
	}

	public final String getLeader() {
		return leader;
	}

	public final void setPosition(int positionTw) {
		this.positionTw = positionTw;
	}

	@Override
	public final void read(JsonObjectReader r) throws IOException {
		// read uses the same keys as write, so a renamed key must change in both methods.
		value = r.readString("value");
		positionTw = r.readInteger("positionTw");
		leader = r.readString("leader");
	}

	@Override
	public final void write(JsonWriter w) throws IOException {
		w.writeString(value,"value");
		w.writeInteger(positionTw,"positionTw" );
		w.writeString(leader,"leader");
	}

	public final void setLeader(String leader) {
		this.leader = leader;
	}

	public final boolean isLeft() {
		return "left".equals(value);
	}

	public final String getValue() {		
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final boolean isRight() {
		return "right".equals(value);
	}

	public final boolean isCenter() {
		return "center".equals(value);
	}

	public final boolean isDecimal() {
		return "decimal".equals(value);
	}

	public final boolean isClear() {
		return "clear".equals(value);
	}

}
