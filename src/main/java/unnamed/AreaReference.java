package unnamed;

/**
 * A formula token for a cell area given as text, such as a table's ref "A1:D20": its first and
 * last row and column, counted from 0.
 */
public final class AreaReference extends AreaRefToken {

	public AreaReference(String ref) {
		String[] ends = ref.split(":");
		int[] first = parseCell(ends[0]);
		int[] last = ends.length > 1 ? parseCell(ends[1]) : first;
		setFirstRow(first[0]);
		setFirstCol(first[1]);
		setLastRow(last[0]);
		setLastCol(last[1]);
	}

	private static int[] parseCell(String ref) {
		return new int[] {CellRefs.parseRowIndex(ref) - 1, CellRefs.parseColumnIndex(ref) - 1};
	}
}
