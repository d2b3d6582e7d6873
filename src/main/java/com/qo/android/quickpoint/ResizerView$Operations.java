package com.qo.android.quickpoint;

/**
 * Operations that this resizer component can handle.
 */
public enum ResizerView$Operations
{
	/**
	 * NO_OP means no drag is in progress; ACTION_UP always resets operation to it.
	 */
	NO_OP, // no operation
	MOVE, //move the shape
	MOVE_CURSOR,//move cursor
	MOVE_FROM_MARKER,//move and select text from the start to the end marker points
	MOVE_TO_MARKER, //move and select text from the end to the start marker points
	DELETE, //delete the shape
	ROTATE, //rotate the shape
	RESIZE_LEFT_TOP, //stretch the shape
	RESIZE_RIGHT_BOTTOM, //stretch the shape
	
}
