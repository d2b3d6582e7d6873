/*
 * Static entry point that forwards every call to one shared logger, obtained from
 * AbstractLogger.getInstance when this class is first initialized.
 */
package unnamed;

public final class AppLog {
  private static final AbstractLogger logger = AbstractLogger.getInstance();
  
  public static final void logVerbose(String message)
  {
    logger.verbose(message);
  }
  
  public static final void logError(String tag, String message)
  {
    logger.error(tag, message);
  }
  
  public static void logException(String tag, Throwable th)
  {
    logger.logException(tag, th);
  }
  
  public static final void logThrowable(Throwable th)
  {
    logger.throwable(th);
  }
  
  /**
   * Lets callers skip building debug text when priority 3 would be filtered out by the shared
   * logger's level.
   */
  public static final boolean isDebugLoggable()
  {
    return logger.isLoggable(3);
  }
  
  public static final void logDebug(String message)
  {
    logger.debug(message);
  }
  
  @Deprecated
  public static final void logTaggedWarning(String tag, String message)
  {
    logger.warning(tag, message);
  }
  
  public static final void logWarning(String message)
  {
    logger.warn(message);
  }
  
  public static final void logErrorMessage(String message)
  {
    logger.errorMessage(message);
  }
  
  /**
   * Same as logDebug; both send at priority 3.
   */
  public static final void logDebugAlt(String message)
  {
    logger.debug(message);
  }
}
