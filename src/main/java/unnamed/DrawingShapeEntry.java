package unnamed;

/**
 * A file id cluster of the drawing group record: a drawing id and how many of the 1024 shape ids
 * of its block are used.
 */
public final class DrawingShapeEntry {

	private final int groupId;
	private int usedCount;

	public DrawingShapeEntry(int groupId, int usedCount) {
		this.groupId = groupId;
		this.usedCount = usedCount;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getUsedCount() {
		return usedCount;
	}

	public void incrementUsedCount() {
		usedCount++;
	}
}
