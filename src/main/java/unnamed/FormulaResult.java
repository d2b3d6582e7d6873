package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell's or text shape's string with its formatting runs: each run starts at a character
 * index and gives the workbook font used from there up to the next run (or the end).
 */
public class FormulaResult {

  private final String text;
  /** Run start indices, ascending. */
  private final List<Integer> runStarts = new ArrayList<Integer>();
  /** Font index of each run, parallel to runStarts. */
  private final List<Short> runFonts = new ArrayList<Short>();

  public FormulaResult(String text) {
    this.text = text == null ? "" : text;
  }

  public final String getText() {
    return text;
  }

  public final int getLength() {
    return text.length();
  }

  public final int getRunCount() {
    return runStarts.size();
  }

  public final int getRunStart(int run) {
    return runStarts.get(run);
  }

  public final short getRunFontIndex(int run) {
    return runFonts.get(run);
  }

  /**
   * Applies the font from start up to end: a run starts at start, and the font in force before
   * it resumes at end.
   */
  public final void applyFont(int start, int end, short fontIndex) {
    short following = getFormatAt(end);
    boolean hadRunAtEnd = runStarts.contains(end);
    // Runs inside the new one are replaced by it.
    for (int i = runStarts.size() - 1; i >= 0; i--) {
      int runStart = runStarts.get(i);
      if (runStart >= start && runStart < end) {
        runStarts.remove(i);
        runFonts.remove(i);
      }
    }
    insertRun(start, fontIndex);
    if (end < text.length() && !hadRunAtEnd) {
      insertRun(end, following);
    }
  }

  /** The font index in force at the character index, 0 (the default font) before any run. */
  public final short getFormatAt(int index) {
    short font = 0;
    for (int i = 0; i < runStarts.size() && runStarts.get(i) <= index; i++) {
      font = runFonts.get(i);
    }
    return font;
  }

  /** Drops every formatting run; the text stays. */
  public final void clear() {
    runStarts.clear();
    runFonts.clear();
  }

  private void insertRun(int start, short fontIndex) {
    int position = 0;
    while (position < runStarts.size() && runStarts.get(position) < start) {
      position++;
    }
    runStarts.add(position, start);
    runFonts.add(position, fontIndex);
  }
}
