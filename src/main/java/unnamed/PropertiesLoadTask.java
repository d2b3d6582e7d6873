/*
 * Background task that reads a fixed properties file from external storage and copies every key
 * and value into the owner ConfigProperties' map. A missing file leaves the map untouched, and
 * read errors are printed and swallowed, so the result is always null.
 */
package unnamed;

import com.qo.android.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Properties;

final class PropertiesLoadTask extends AsyncTask {
	private ConfigProperties owner;

	PropertiesLoadTask(ConfigProperties owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground() {
		File propFile = new File("/sdcard/.Lormelio/properties.props");
		if (!propFile.exists()) {
			return null;
		}

		FileInputStream propFileStream = null;
		try {
			propFileStream = new FileInputStream(propFile);
			Properties properties = new Properties();
			properties.load(propFileStream);

			if (properties.size() != 0) {
				Iterator iterator = properties.keySet().iterator();
				while (iterator.hasNext()) {
					String key = (String)iterator.next();
					String value = properties.getProperty(key);
					// Keys already present in the owner's map are overwritten with the file's
					// values.
					owner.properties.put(key, value);
				}
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}	finally {
			IoUtils.closeQuietly(propFileStream);
		}

		return null;
	}
}
