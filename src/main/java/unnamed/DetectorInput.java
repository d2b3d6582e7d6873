package unnamed;

/**
 * The bytes a charset detector examines. The probers scan inputBytes up to inputLength; the
 * ratio scorer reads rawBytes up to rawLength. Both start as the same bytes.
 */
final class DetectorInput
{
  byte[] inputBytes;
  int inputLength;
  byte[] rawBytes;
  int rawLength;
  /** Whether the probers report details as they score. */
  boolean verbose;

  DetectorInput(byte[] bytes, int length)
  {
    this.rawBytes = bytes;
    this.rawLength = length;
    this.inputBytes = bytes;
    this.inputLength = length;
  }
}
