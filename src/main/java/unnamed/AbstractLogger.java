/*
 * Chooses and configures a concrete logger, then filters each message by a numeric priority before
 * handing it to the subclass's logMessage. createLogger tries a class named in ConfigProperties
 * first, then ConsoleLogger when os.arch is "x86", then a built-in default class name, and finally
 * ConsoleLogger. getInstance caches one shared logger, while getInstanceForClass builds a new one
 * on every call, tagged with the class's short name. The priorities used are 2 for verbose, 3 for
 * debug, 5 for warnings and 6 for errors, and a message passes only when its priority is at least
 * the logger's level.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class AbstractLogger {
  private static String defaultLoggerClassName = "com.qo.logger.LogCatImpl";
  private static AbstractLogger instance = null;
  /**
   * Threshold given to every logger created here; at 2, every priority this class uses passes
   * isLoggable.
   */
  private static int minLevel = 2;
  /**
   * Shared by all loggers and rewritten by each createLogger call from the shouldLogVerbose
   * setting; verbose() drops messages while it is false.
   */
  private static boolean verboseEnabled = false;
  private int level;
  private String tag;
  
  public static synchronized AbstractLogger getInstance()
  {
    if (instance != null) {
      return instance;
    }
    instance = createLogger("DocsApp", minLevel);
    
    return instance;
  }
  
  public static synchronized AbstractLogger getInstanceForClass(Class<?> c)
  {
    return createForClass(c, minLevel);
  }
  
  private static synchronized AbstractLogger createForClass(Class<?> c, int level)
  {
    String clazzTag = c.getName();
    
    // Cuts at the later of the last '.' or '$', so a nested class a.b.Outer$Inner is tagged
    // "Inner".
    int dot = Math.max(c.getName().lastIndexOf("."), c.getName().lastIndexOf("$"));
    if (dot != -1) {
      clazzTag = c.getName().substring(dot + 1);
    }
    return createLogger(clazzTag, level);
  }
  
  private static synchronized AbstractLogger createLogger(String clazz, int level)
  {
    AbstractLogger logger = null;
    String tag = clazz;
    if (tag == null) {
      tag = "DocsApp";
    }
    String clazzName = null;
    try
    {
      clazzName = ConfigProperties.get("com.qo.android.logger.classname");
      // Only the exact string "true" turns verbose output on; a missing key gives null and leaves
      // it off.
      verboseEnabled = "true".equals(ConfigProperties.get("shouldLogVerbose"));
    }
    catch (Exception ex) {}
    // A failed or absent setting leaves clazzName null, so selection falls through to the defaults
    // below.
    if (clazzName != null)
    {
      // A configured logger class is used in place of the defaults
      try
      {
        // Reflective creation needs a public no-argument constructor; any failure is printed and
        // the next fallback is tried.
        logger = (AbstractLogger)Class.forName(clazzName).newInstance();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    if ((logger == null) && ("x86".equals(System.getProperty("os.arch")))) {
      logger = new ConsoleLogger();
    }
    if (logger == null)
    {
      try
      {
        logger = (AbstractLogger)Class.forName(defaultLoggerClassName).newInstance();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    // Last fallback, so the level and tag assignments below never see a null logger.
    if (logger == null) {
      logger = new ConsoleLogger();
    }
    // Level and tag are set after construction because reflectively built instances come from the
    // no-argument constructor.
    logger.level = level;
    logger.tag = tag;
    return logger;
  }
  
  private static String stackTraceOf(Throwable e)
  {
    String result;
    if (e == null)
    {
      result = "";
    }
    else
    {
      StringWriter stringWriter = new StringWriter();
      e.printStackTrace(new PrintWriter(stringWriter));
      result = stringWriter.toString();
    }
    return result;
  }
  
  private void logIfLevel(String message, int priority)
  {
    if (isLoggable(priority)) {
      logMessage(priority, tag, message);
    }
  }
  
  private void logWithTag(String tag, String message, int priority)
  {
    if (isLoggable(priority)) {
      logMessage(priority, tag, message);
    }
  }
  
  protected abstract void logMessage(int priority, String tag, String message);
  
  public final void debug(String message)
  {
    logIfLevel(message, 3);
  }
  
  public final void error(String tag, String message)
  {
    logWithTag(tag, "Error:" + message, 6);
  }
  
  public final void exception(String tag, Throwable e)
  {
    logException(tag, e);
  }
  
  public final void throwable(Throwable th)
  {
    logException(null, th);
  }
  
  public boolean isLoggable(int priority)
  {
    return priority >= level;
  }
  
  public final void verbose(String message)
  {
    if (verboseEnabled) {
      logIfLevel(message, 2);
    }
  }
  
  public final void warning(String tag, String message)
  {
    logWithTag(tag, message, 5);
  }
  
  /**
   * The given tag becomes the first line of the message body, not the log tag; the body is logged
   * under this logger's own tag at priority 6, and a null throwable adds empty trace text.
   */
  public final void logException(String tag, Throwable e)
  {
    if ((tag != null) && (tag.length() > 0)) {
      tag = tag + "\n" + stackTraceOf(e);
    } else {
      tag = stackTraceOf(e);
    }
    logIfLevel(tag, 6);
  }
  
  public final void errorMessage(String message)
  {
    logIfLevel("Error:" + message, 6);
  }
  
  public final void warn(String message)
  {
    logIfLevel(message, 5);
  }
}
