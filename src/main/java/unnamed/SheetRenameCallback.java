package unnamed;

/**
 * Told when a sheet has been renamed and the formulas that named the sheet have been updated.
 */
public interface SheetRenameCallback extends TaskListener {
}
