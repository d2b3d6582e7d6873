/*
 * Looks up a string by key in a fixed resource bundle. It uses the locale from the context's
 * resource configuration when resources, configuration and locale are all non-null, and otherwise
 * the JVM default locale.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;
import java.util.ResourceBundle;

public final class LocalizedStringLoader
{
  private final Context context;

  public LocalizedStringLoader(Context context)
  {
    this.context = context;
  }

  public final String getString(String key)
  {
    Locale locale = Locale.getDefault();
    if ((this.context.getResources() != null) && (this.context.getResources().getConfiguration() != null) && (this.context.getResources().getConfiguration().locale != null))
      locale = this.context.getResources().getConfiguration().locale;
    // The bundle is resolved through the context's class loader on every call, so this class
    // caches no lookup.
    ResourceBundle bundle = ResourceBundle.getBundle("com.google.android.gms.common.strings.GmsStrings", locale, this.context.getClassLoader());
    if (bundle != null)
      return bundle.getString(key);
    return "";
  }
}
