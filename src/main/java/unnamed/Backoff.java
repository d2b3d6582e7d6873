/*
 * Computes randomized, growing retry delays. Each nextDelay call draws a value between growthMin
 * and growthMax times the current delay, then grows the current delay by growthMax, up to
 * maxDelay. Once more than timeout milliseconds have passed since the last reset, it returns -1
 * instead. reset restores the initial delay and restarts that clock.
 */
package unnamed;

import java.io.IOException;

public class Backoff {
  private int initialDelay;
  private double growthMin, growthMax;
  private int maxDelay;
  private int timeout;
  private long lastResetNanos;
  private int currentDelay;

  /**
   * Fixed settings: a 500 ms starting delay, a random factor between 0.5 and 1.5, a 60000 ms cap
   * and a 900000 ms timeout; reset starts the timeout clock.
   */
  private Backoff(byte ignored)
  {
    IoUtils.checkArgument(true);
    IoUtils.checkArgument(true);
    IoUtils.checkArgument(true);
    IoUtils.checkArgument(true);
    IoUtils.checkArgument(true);
    this.initialDelay = 500;
    this.growthMin = 0.5;
    this.growthMax = 1.5;
    this.maxDelay = 60000;
    this.timeout = 900000;
    reset();
  }

  public Backoff()
  {
    this((byte) 0);
  }

  /**
   * Returns the delay for waiting before the next retry attempt or -1
   * to indicate that the backoff has timed out.
   */
  public long nextDelay() throws IOException
  {
    long nowNanos = System.nanoTime();
    long runningTimeMillis = (nowNanos - lastResetNanos) / 1000000;
    if (runningTimeMillis > timeout) {
      return -1;
    }
    double randomFactor = Math.random();
    // With currentDelay 500, maxDelta is (int)(750 - 250 + 1) = 501 and delta is (int)(r * 501 +
    // 250), so the first call returns 250 to 750.
    int maxDelta = (int) (growthMax * currentDelay - growthMin * currentDelay + 1);
    int delta = (int) (randomFactor * maxDelta + growthMin * currentDelay);
    // The threshold is 60000 / 1.5 = 40000. Below it, the delay grows 500, 750, 1125, 1687 and so
    // on, with the compound assignment truncating to int. At or above it, the delay is pinned at
    // 60000.
    if (currentDelay >= maxDelay / growthMax) {
      currentDelay = maxDelay;
    } else {
      currentDelay *= growthMax;
    }
    return delta;
  }

  /**
   * Resets the delay to the initial value.
   */
  public final void reset()
  {
    currentDelay = initialDelay;
    lastResetNanos = System.nanoTime();
  }
}
