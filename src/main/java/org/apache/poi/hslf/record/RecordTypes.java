package org.apache.poi.hslf.record;

/**
 * Record types of the binary presentation format that the slide reader and writer look for.
 */
public final class RecordTypes {

	/**
	 * A record type and its numeric id.
	 */
	public static final class Type {

		public final int typeID;

		Type(int typeID) {
			this.typeID = typeID;
		}
	}

	public static final Type Document = new Type(1000);
	public static final Type MainMaster = new Type(1016);
	public static final Type OutlineTextRefAtom = new Type(3998);
	public static final Type TextHeaderAtom = new Type(3999);
	public static final Type OEShapeAtom = new Type(3009);
	public static final Type InteractiveInfo = new Type(4082);
	public static final Type AnimationInfo = new Type(4116);
	public static final Type RoundTripShapeId12 = new Type(1045);
	public static final Type RoundTripHFPlaceholder12 = new Type(4052);
	public static final Type PersistPtrIncrementalBlock = new Type(6002);

	private RecordTypes() {
	}
}
