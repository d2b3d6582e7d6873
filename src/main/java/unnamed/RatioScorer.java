package unnamed;

/**
 * Scores input by mapping each raw byte through charMap and feeding non-zero results into a
 * TableLookup. The score is the share of three-byte windows found in the sorted table.
 */
abstract class RatioScorer
  extends Prober
{
  protected boolean verbose = false;
  
  final int computeScore(DetectorInput input, int[] table, byte[] charMap)
  {
    TableLookup lookup = new TableLookup(table, charMap);
    this.verbose = input.verbose;
    // 32 is the separator value. Runs of it are fed only once, and one more is fed at the end so
    // the last word closes.
    lookup.shift = 32;
    boolean lastWasShift = false;
    for (;;)
    {
      int next;
      if (lookup.pos >= input.rawLength) {
        next = -1;
      } else {
        next = input.rawBytes[(lookup.pos++)] & 0xFF;
      }
      if (next < 0)
      {
        lookup.feedByte(lookup.shift);
        double d = (double)lookup.matches / lookup.count;
        // For example, 40 matches in 100 windows is 0.4, which is above 0.33 and returns 98. A
        // ratio of 0.2 returns 60. count is never 0 here, because the final feed counts.
        return d > 0.33D ? 98 : (int)(d * 300.0D);
      }
      byte mapped = lookup.bytes[next];
      if (mapped != 0)
      {
        // Collapse runs of the separator into one
        if ((mapped != lookup.shift) || (!lastWasShift)) {
          lookup.feedByte(mapped);
        }
        lastWasShift = mapped == lookup.shift;
      }
    }
  }
}
