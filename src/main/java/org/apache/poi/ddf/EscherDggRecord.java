/*
 * Drawing group record: 16 bytes of counters, then 8 bytes per cluster (drawing group id, used
 * count), all little-endian ints. The stored cluster count is one higher than the number of
 * clusters, so reading subtracts 1 and writing adds 1. maxDrawingGroupId is not part of the bytes;
 * it is tracked while parsing and in addCluster.
 */
package org.apache.poi.ddf;

import unnamed.DrawingShapeEntry;

/**
 * Drawing group record: the highest shape id, the numbers of shapes and drawings saved, and one
 * cluster of shape ids per drawing.
 */
public class EscherDggRecord extends EscherRecord {

	public static final short RECORD_ID = (short) 0xF006;

	private int shapeIdMax;
	private int numShapesSaved;
	private int drawingsSaved;
	/**
	 * Starts empty so that getRecordSize and serialize work before any cluster is added.
	 */
	private DrawingShapeEntry[] fileIdClusters = new DrawingShapeEntry[0];
	/**
	 * Highest group id seen in the clusters read or added; serialize never writes it.
	 */
	private int maxDrawingGroupId;

	public EscherDggRecord() {
		setRecordId(RECORD_ID);
	}

	@Override
	public int fillFields(byte[] data, int offset, EscherRecordFactory recordFactory) {
		int bytesRemaining = readHeader(data, offset);
		int pos = offset + HEADER_SIZE;
		shapeIdMax = readInt(data, pos);
		// the stored cluster count is one more than the number of clusters
		int clusters = readInt(data, pos + 4) - 1;
		numShapesSaved = readInt(data, pos + 8);
		drawingsSaved = readInt(data, pos + 12);
		// Limits the count to the clusters that fit in the data. Example: a header length of 32
		// allows (32-16)/8 = 2 clusters. A stored count of 0 gives -1, which is clamped to 0.
		clusters = Math.max(0, Math.min(clusters, (bytesRemaining - 16) / 8));
		fileIdClusters = new DrawingShapeEntry[clusters];
		for (int i = 0; i < clusters; i++) {
			fileIdClusters[i] = new DrawingShapeEntry(readInt(data, pos + 16 + 8 * i), readInt(data, pos + 20 + 8 * i));
			maxDrawingGroupId = Math.max(maxDrawingGroupId, fileIdClusters[i].getGroupId());
		}
		return HEADER_SIZE + bytesRemaining;
	}

	@Override
	public int serialize(int offset, byte[] data) {
		// Data length is 16 + 8 per cluster; for example, 3 clusters give 40.
		writeHeader(data, offset, getRecordSize() - HEADER_SIZE);
		int pos = offset + HEADER_SIZE;
		writeInt(data, pos, shapeIdMax);
		// Adds back the 1 that fillFields subtracts.
		writeInt(data, pos + 4, fileIdClusters.length + 1);
		writeInt(data, pos + 8, numShapesSaved);
		writeInt(data, pos + 12, drawingsSaved);
		for (int i = 0; i < fileIdClusters.length; i++) {
			writeInt(data, pos + 16 + 8 * i, fileIdClusters[i].getGroupId());
			writeInt(data, pos + 20 + 8 * i, fileIdClusters[i].getUsedCount());
		}
		return getRecordSize();
	}

	@Override
	public int getRecordSize() {
		return HEADER_SIZE + 16 + 8 * fileIdClusters.length;
	}

	public int getShapeIdMax() { return shapeIdMax; }
	public void setShapeIdMax(int shapeIdMax) { this.shapeIdMax = shapeIdMax; }
	public int getNumShapesSaved() { return numShapesSaved; }
	public void setNumShapesSaved(int numShapesSaved) { this.numShapesSaved = numShapesSaved; }
	public int getDrawingsSaved() { return drawingsSaved; }
	public void setDrawingsSaved(int drawingsSaved) { this.drawingsSaved = drawingsSaved; }
	public int getMaxDrawingGroupId() { return maxDrawingGroupId; }
	public void setMaxDrawingGroupId(int maxDrawingGroupId) { this.maxDrawingGroupId = maxDrawingGroupId; }

	public DrawingShapeEntry[] getFileIdClusters() {
		return fileIdClusters;
	}

	public void setFileIdClusters(DrawingShapeEntry[] fileIdClusters) {
		// Stores the array as given; maxDrawingGroupId is left unchanged.
		this.fileIdClusters = fileIdClusters;
	}

	/**
	 * Appends a cluster for the drawing; with sort, the clusters are ordered by drawing id.
	 */
	public void addCluster(int drawingGroupId, int numShapesUsed, boolean sort) {
		// Builds a new array one longer, so an array obtained earlier from getFileIdClusters keeps
		// the old clusters.
		DrawingShapeEntry[] grown = new DrawingShapeEntry[fileIdClusters.length + 1];
		System.arraycopy(fileIdClusters, 0, grown, 0, fileIdClusters.length);
		grown[fileIdClusters.length] = new DrawingShapeEntry(drawingGroupId, numShapesUsed);
		if (sort) {
			// Arrays.sort on objects is stable, so clusters with equal group ids keep their
			// insertion order.
			java.util.Arrays.sort(grown, new java.util.Comparator<DrawingShapeEntry>() {
				@Override
				public int compare(DrawingShapeEntry a, DrawingShapeEntry b) {
					// Ascending order by group id.
					return a.getGroupId() < b.getGroupId() ? -1 : a.getGroupId() == b.getGroupId() ? 0 : 1;
				}
			});
		}
		// The maximum is updated whether or not the clusters are sorted.
		maxDrawingGroupId = Math.max(maxDrawingGroupId, drawingGroupId);
		fileIdClusters = grown;
	}
}
