/*
 * Implements step for ScriptScorer by reading one character unit per call through ScanState. A
 * byte of 141 or below stands alone, any higher byte takes a second byte, and 143 takes a third
 * byte as well. The unit is marked invalid when a byte checked against 161 falls below it. The
 * combined bytes are left in state.value.
 */
package unnamed;

abstract class MultiByteScanner
  extends ScriptScorer
{
  @Override
  final boolean step(ScanState state, DetectorInput input)
  {
    state.prevPos = state.pos;
    state.invalid = false;
    int firstByte = state.nextByte(input);
    state.value = firstByte;
    if (firstByte < 0)
    {
      state.exhausted = true;
    }
    else if (firstByte > 141)
    {
      // Lead bytes 144 to 160 and 255 also take a second byte, but no check is made on it.
      int secondByte = state.nextByte(input);
      state.value = (state.value << 8 | secondByte);
      if ((firstByte >= 161) && (firstByte <= 254))
      {
        if (secondByte < 161) {
          state.invalid = true;
        }
      }
      else if (firstByte == 142)
      {
        if (secondByte < 161) {
          state.invalid = true;
        }
      }
      else if (firstByte == 143)
      {
        // Three-byte sequence
        int thirdByte = state.nextByte(input);
        state.value = (state.value << 8 | thirdByte);
        if (thirdByte < 161) {
          state.invalid = true;
        }
      }
    }
    // nextByte sets exhausted when the input runs out, even in the middle of a unit, so a
    // truncated last unit ends the scan uncounted.
    return !state.exhausted;
  }
}
