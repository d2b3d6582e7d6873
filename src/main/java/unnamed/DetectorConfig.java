package unnamed;

/**
 * Settings of the charset detector.
 */
final class DetectorConfig
{
  /**
   * Inputs shorter than this many bytes are scored by the short-input rule of ScriptScorer (some
   * common characters and no invalid sequence). NOTE: the code gives no value for this limit, so
   * none is invented here: it stays 0, which leaves the short-input rule off, until a value is
   * set.
   */
  static int shortInputLimit;

  private DetectorConfig()
  {
  }
}
