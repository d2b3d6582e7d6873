package unnamed;

import org.apache.poi.xwpf.usermodel.XCharacterRun;

/**
 * Base class for all classes implementing algorithms that do something with
 * ranges of {@link XCharacterRun} objects.
 * 
 */
public abstract class RunRangeTracker {
	/**
	 * Called when a range should be completed and added to the range tracker
	 * state.
	 * 
	 * @param start
	 *            The character position the range started at.
	 * @param end
	 *            The character position the range ended at.
	 * @return The opaque object representing the newly created range.
	 */
	protected abstract Object createRange(int start, int end);

	/**
	 * Called when the range tracker should reset its internal state in order to
	 * handle a new range of character properties.
	 */
	protected abstract void reset();

	/**
	 * Called when the internal state should be updated with the state
	 * associated with a specified run, i.e. the formatting attributes of the
	 * run should be integrated with the currently tracked range of runs.
	 * 
	 * @param run
	 *            The run being processed by the tracker.
	 */
	protected abstract void updateState(XCharacterRun run);

	/**
	 * Tests if the specified run falls within the criteria indicating that
	 * range tracker should process it at all, i.e. something is known to be
	 * active and tracked.
	 * 
	 * @param run
	 *            The last run processed.
	 * @return True, if the tracker should process the current run.
	 */
	protected abstract boolean isInRange(XCharacterRun run);

	/**
	 * Tests if the specified run fall outside of the criteria of being handled
	 * by the range tracker, i.e. something is active, but did not just start.
	 * 
	 * @param run
	 *            The last run processed.
	 * @return True, if the tracker should process the current run.
	 */
	protected abstract boolean isChanged(XCharacterRun run);

	/**
	 * Called if a field code should be parsed.
	 * 
	 * @param code
	 *            The raw field string to be parsed.
	 */
	protected void onFieldCode(final String code) {
	}

	/**
	 * -1 means no range is open; any other value is the offset where the open range began.
	 */
	private int rangeStart = -1;

	protected RunRangeTracker() {
	}

	/**
	 * Called when the specified character cursor location has been reached and
	 * no more properties are about to be processed.
	 * 
	 * @param index
	 *            The character position the component was being processed.
	 */
	public final void finishRange(int index) {
		// rangeStart and the subclass state stay as they are, so a second call creates the same
		// range again.
		if (rangeStart != -1) {
			createRange(rangeStart, index);
		}
	}

	/**
	 * Process a single XRun object to see if it fits the range bounds for the
	 * implementing algorithm.
	 * <p>
	 * Each new property instance begins a range that extends it own notion of
	 * normal character properties. When the implementing algorithm detects that
	 * it found more formatting, it creates a range object with the correct
	 * start and end character boundaries and associates it with its own data of
	 * each each instance of {@link XCharacterProperties}.
	 * 
	 * @param run
	 *            The character properties to process.
	 */
	public final void process(XCharacterRun run, DocumentContext context) {
		// Runs with startAt -1 still pass on their field code but never open, split or close a
		// range.
		final int index = run.startAt;
		final int fieldId = run.getFieldId();
		// Field codes are handled before the range logic and regardless of startAt.
		if (fieldId >= 0) {
			onFieldCode(context.getFieldTracker().getField(fieldId).getBody());
		}

		if (index != -1) {
			if (isInRange(run)) {
				if (rangeStart == -1) {
					rangeStart = index;
				} else if (isChanged(run)) {
					// createRange runs before updateState, so it still sees the state of the runs
					// that precede index. Example: links A at 0 and 5, none at 9, B at 12, then
					// finishRange(15) gives [0,9) A and [12,15) B.
					createRange(rangeStart, index);

					rangeStart = index;
				}

				// Runs after the first one in an open range refresh the state here too, even when
				// isChanged is false.
				updateState(run);
			} else {
				// Closing a range happens only at the first run outside it, and reset clears the
				// state only after the range is created.
				if (rangeStart != -1) {
					createRange(rangeStart, index);

					rangeStart = -1;

					reset();
				}
			}
		}
	}
}
