package unnamed;

import java.util.Arrays;

/**
 * Scores how well input fits a multi-byte script by counting units from the subclass's step. It
 * counts all units, invalid units, multi-byte units, and multi-byte units found in commonChars. It
 * gives up early with 0 when invalid units are common, and otherwise maps the counts to a score
 * from 0 to 100.
 */
abstract class ScriptScorer
  extends Prober
{
  final int score(DetectorInput input, int[] commonChars)
  {
    int multiByteCount = 0;
    int hitCount = 0;
    int badCount = 0;
    int totalCount = 0;
    ScanState state = new ScanState();
    state.value = 0;
    state.prevPos = -1;
    state.pos = 0;
    state.invalid = false;
    state.exhausted = false;
    int result;
    while (step(state, input))
    {
      totalCount += 1;
      if (state.invalid)
      {
        badCount += 1;
      }
      else
      {
        // Values above 255 came from multi-byte units. Single bytes are counted only in
        // totalCount.
        long l = state.value & 0xFFFFFFFFL;
        if (l > 255L)
        {
          multiByteCount += 1;
          // binarySearch needs commonChars sorted in ascending order, and a null array disables
          // hit counting.
          if ((commonChars != null) && (Arrays.binarySearch(commonChars, (int)l) >= 0)) {
            hitCount += 1;
          }
        }
      }
      // Too many invalid sequences compared to valid multi-byte ones
      if ((badCount >= 2) && (badCount * 5 >= multiByteCount)) {
        return 0;
      }
    }
    if ((input.inputLength < DetectorConfig.shortInputLimit) && (multiByteCount > 4) && (hitCount > 0) && (badCount == 0))
    {
      // For example, 16 multi-byte units with 2 hits give 90 / ln 4 * ln 2 + 10 = 55. With 4 hits
      // this reaches 100, which is the cap.
      result = Math.min((int)(90.0D / Math.log(multiByteCount / 4.0F) * Math.log(hitCount) + 10.0D), 100);
    }
    else
    {
      if ((multiByteCount <= 10) && (badCount == 0))
      {
        // Clean input with 1 to 10 multi-byte units, or 10 or more units in all, scores 10.
        // Otherwise it falls through to 0.
        if ((multiByteCount != 0) || (totalCount >= 10)) {
          return 10;
        }
      }
      else if (multiByteCount >= badCount * 20)
      {
        if (commonChars == null)
        {
          // For example, 50 multi-byte units with 1 invalid unit give 50 + 30 - 20 = 60.
          result = multiByteCount + 30 - badCount * 20;
          if (result > 100) {
            result = 100;
          }
          return result;
        }
        if ((multiByteCount > 0) && (hitCount > 0)) {
          return Math.min((int)(90.0D / Math.log(multiByteCount / 4.0F) * Math.log(hitCount) + 10.0D), 100);
        }
      }
      result = 0;
    }
    return result;
  }
  
  abstract boolean step(ScanState state, DetectorInput input);
}
