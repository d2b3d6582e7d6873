/*
 * Cursor over a DetectorInput's inputBytes for MultiByteScanner. pos is the next byte, prevPos the
 * start of the last unit and value that unit's combined bytes.
 */
package unnamed;

final class ScanState
{
  boolean exhausted = false;
  boolean invalid = false;
  int pos = 0;
  int prevPos = 0;
  int value = 0;
  
  final int nextByte(DetectorInput input)
  {
    if (this.pos >= input.inputLength)
    {
      this.exhausted = true;
      return -1;
    }
    byte[] bytes = input.inputBytes;
    int i = this.pos;
    this.pos = (i + 1);
    return bytes[i] & 0xFF;
  }
}
