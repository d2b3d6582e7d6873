package unnamed;

/**
 * Counts how many three-byte windows of the fed values appear in a sorted int table. count holds
 * windows fed and matches holds windows found, both read by RatioScorer. shift, bytes and pos
 * belong to the caller's scan.
 */
final class TableLookup
{
  byte[] bytes;
  int count;
  int matches = 0;
  byte shift;
  private int[] table;
  int pos = 0;
  private int window = 0;
  
  public TableLookup(int[] table, byte[] bytes)
  {
    this.table = table;
    this.bytes = bytes;
    this.window = 0;
    this.matches = 0;
    this.count = 0;
  }
  
  final void feedByte(int value)
  {
    // The window keeps only the last three bytes fed. Feeding 1, 2 and 3 gives 0x010203, and then
    // 4 gives 0x020304.
    this.window = ((this.window << 8) + (value & 0xFF) & 0xFFFFFF);
    int current = this.window;
    this.count += 1;
    // Binary search for the current three-byte window in the sorted table
    int i = 32;
    // The search probes up to index 63, so table needs at least 64 entries, sorted in ascending
    // order.
    if (this.table[32] > current) {
      i = 0;
    }
    int j = i;
    if (this.table[(i + 16)] <= current) {
      j = i + 16;
    }
    i = j;
    if (this.table[(j + 8)] <= current) {
      i = j + 8;
    }
    j = i;
    if (this.table[(i + 4)] <= current) {
      j = i + 4;
    }
    i = j;
    if (this.table[(j + 2)] <= current) {
      i = j + 2;
    }
    j = i;
    if (this.table[(i + 1)] <= current) {
      j = i + 1;
    }
    i = j;
    // When the value is below table[0] the index becomes -1 and no match is counted. Otherwise the
    // located entry must equal the window exactly.
    if (this.table[j] > current) {
      i = j - 1;
    }
    j = i;
    if (i >= 0)
    {
      j = i;
      if (this.table[i] != current) {
        j = -1;
      }
    }
    if (j >= 0) {
      this.matches += 1;
    }
  }
}
