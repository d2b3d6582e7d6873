package unnamed;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * Process-wide key/value settings, loaded once. A key missing from the settings file is looked up
 * among the JVM system properties; keys missing from both return null.
 */
public final class ConfigProperties {
  private static ConfigProperties instance;
  HashMap properties = new HashMap();
  
  private static synchronized ConfigProperties getInstance()
  {
    if (instance == null)
    {
      ConfigProperties created = new ConfigProperties();
      instance = created;
      // Loading happens on first access, and a failed load is retried on the next call.
      created.loadProperties();
      return created;
    }
    return instance;
  }
  
  public static String get(String key)
  {
    String value = (String)getInstance().properties.get(key);
    return value != null ? value : System.getProperty(key);
  }
  
  private synchronized void loadProperties()
  {
    try
    {
      // Blocks the caller until the background load finishes. If it is interrupted or fails, the
      // map is left with whatever was copied.
      new PropertiesLoadTask(this).execute(new Void[0]).get();
    }
    catch (InterruptedException ex)
    {
      AppLog.logException("InterruptedException in AsyncTask ", ex);
      instance = null;
      Thread.currentThread().interrupt();
    }
    catch (ExecutionException ex)
    {
      AppLog.logException("ExecutionException in AsyncTask ", ex);
      instance = null;
    }
  }
}
