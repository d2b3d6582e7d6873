/*
 * Bundles a RangePair with a list of classified cells and a second list of CellData, all fixed at
 * construction.
 */
package unnamed;

public final class CellGroup {
    public final RangePair config;
    public final IndexedList<AutofillCellInfo> cells;
    public final IndexedList<CellData> formulas;

    public CellGroup(RangePair rangePair, IndexedList<AutofillCellInfo> indexedList, IndexedList<CellData> indexedList2) {
        this.config = rangePair;
        this.cells = indexedList;
        this.formulas = indexedList2;
    }
}
