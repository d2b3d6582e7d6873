package com.qo.android.multiext;

/**
 * Element types of a typed array
 */
public enum ExtUtil$ArrayTypes
{
	/**
	 * writeArray treats every type except INT, STRING and BYTE as a JsonPersistable array.
	 */
	INT, BYTE, STRING, OBJECT
}
