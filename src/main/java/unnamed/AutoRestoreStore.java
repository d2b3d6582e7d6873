/*
 * Keeps the undoable actions of one document in a JSON file in the restore directory, named by the
 * MD5 hash of the document's path. Saving writes to a temporary file, deletes the old state file
 * and renames the temporary file to the state file. Loading reads the state file and falls back to
 * the temporary file when the state file is gone. The public instance methods that touch these
 * files are synchronized, so saving, loading and clearing on one instance never overlap.
 */
package unnamed;

import android.net.Uri;

import com.qo.android.quickcommon.autosaverestore.impl.ActionRestoreException;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActionPersister to read and write its actions as a JSON file. A temporary file is written during a save
 * action and then renamed to the state file.
 */
public final class AutoRestoreStore implements ActionPersister
{
	/**
	 * The file that save renames its output to and loadActions reads first.
	 */
	final File			stateFile;
	private final File	sourceFile;
	/**
	 * Holds a save in progress until the rename, so it can be the only copy left if a save stops
	 * midway.
	 */
	private final File	tempFile;

	public AutoRestoreStore(Uri uri)
	{
		// Both the source file and the state file name come from this one path, so a given path
		// maps to the same state file on each construction.
		String path = LormeLioUris.unwrapUri(uri).getPath();
		String name = getStateFilePath(path);
		sourceFile = new File(path);
		stateFile = new File(name);
		tempFile = new File(name + "~temp");
	}

	/**
	 * Joins every line of the file, parses the text as one JSON object and turns its
	 * "actionsequence" array into actions. A missing file, bad JSON or an action the registry
	 * cannot read is logged and rethrown as ActionRestoreException.
	 */
	private static ActionList readState(File readThrough) throws ActionRestoreException
	{
		FileInputStream fInput = null;
		BufferedReader breader = null;
		// Stays null when the key is absent, so the ActionList is then built with null rather than
		// an empty list.
		List<UndoableAction> actions = null;
		try
		{
			fInput = new FileInputStream(readThrough);
			StringBuilder sb = new StringBuilder();
			DataInputStream dataIn = new DataInputStream(fInput);
			breader = new BufferedReader(new InputStreamReader(dataIn));
			String readLine = null;
			// readLine drops line terminators, so the lines are concatenated with no separator.
			while ((readLine = breader.readLine()) != null)
			{
				sb.append(readLine);
			}
			JSONObject jsonObject = new JSONObject(sb.toString());
			if (jsonObject.has("actionsequence"))
			{
				JSONArray actionArray = jsonObject.getJSONArray("actionsequence");
				actions = parseActions(actionArray);
			}
			return new ActionList(actions);
		}
		catch (Throwable t)
		{
			String msg = "auto restore : error in reading - " + t.getMessage();
			AppLog.logErrorMessage(msg);
			throw new ActionRestoreException(msg);
		}
		finally
		{
			// The reader is closed before the raw stream; closeQuietly tolerates either one still
			// being null after an early failure.
			closeQuietly(breader);
			closeQuietly(fInput);
		}
	}

	/**
	 * Example: a path whose digest hex is "3f2a..." gives restoreDir + "/3f2a....quickrestore". If
	 * MD5 is unavailable, every path falls back to "current.quickrestore".
	 */
	public static String getStateFilePath(String filePath)
	{
		String hash = "current";
		try
		{
			hash = md5(filePath);
		}
		catch (NoSuchAlgorithmException e)
		{
			AppLog.logException("MD5 hashing algorithm is not available", e);
		}

		return TempStorage.getRestoreDir() + "/" + hash + ".quickrestore";
	}

	/**
	 * Reads the elements in array order, so the list keeps the saved order. Registry and JSON
	 * exceptions pass through to readState, which wraps them.
	 */
	private static List<UndoableAction> parseActions(JSONArray actionArray) throws ActionRestoreException,
			JSONException
	{
		ActionReaderRegistry registry = ActionReaderRegistryHolder.getRegistry();
		List<UndoableAction> actionList = new ArrayList<UndoableAction>();

		for (int i = 0; i < actionArray.length(); i++)
		{
			JSONObject actionObject = actionArray.getJSONObject(i);
			UndoableAction action = registry.readAction(actionObject);
			actionList.add(action);
		}
		return actionList;
	}

	/**
	 * Logs close failures instead of throwing, so a failed close in a finally block does not
	 * replace the method's result or exception.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			}
			catch (Throwable t)
			{
				AppLog.logErrorMessage("Autorestore: Could not close: " + c);
			}
		}
	}

	/**
	 * File.delete reports failure by returning false. The exists check turns that into an
	 * exception, which is logged here and never leaves the method.
	 */
	private static void deleteFile(File file)
	{
		try
		{
			if (file != null && file.exists())
			{
				file.delete();
				if (file.exists())
				{
					throw new RuntimeException("File still exists");
				}
			}
		}
		catch (Throwable t)
		{
			AppLog.logErrorMessage("Autosave: Error deleting file: [" + file.getAbsolutePath() + "], error: "
					+ t.getMessage());
		}
	}

	/**
	 * Returns false only when an exception is thrown. Actions whose toJson returns null are
	 * skipped. With no serialisable actions the file is created but left empty, and the method
	 * still returns true.
	 */
	private static boolean writeState(ActionList actions, File writeThrough)
	{
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(writeThrough);
			JSONArray actionSequenceArray = new JSONArray();
			if (actions.actions != null)
			{
				for (UndoableAction action : actions.actions)
				{
					JSONObject actionObject = action.toJson();
					if (actionObject != null)
					{
						actionSequenceArray.put(actionObject);
					}
				}
			}

			if (actionSequenceArray.length() > 0)
			{
				JSONObject finalObj = new JSONObject();
				finalObj.put("actionsequence", actionSequenceArray);
				String finalString = finalObj.toString();
				// getBytes uses the platform default charset.
				out.write(finalString.getBytes());
			}
		}
		catch (Throwable t)
		{
			AppLog.logErrorMessage("auto restore : error in saving - " + t.getMessage());
			return false;
		}
		finally
		{
			closeQuietly(out);
		}

		return true;
	}

	/**
	 * BigInteger with signum 1 reads the digest as a positive number. toString(16) drops leading
	 * zeros, so a digest starting with byte 0x0f yields "f..." and the result can be shorter than
	 * 32 characters.
	 */
	public static String md5(String source) throws NoSuchAlgorithmException
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(source.getBytes());
		BigInteger bi = new BigInteger(1, md.digest());
		return bi.toString(16);
	}

	/**
	 * Example: "x.quickrestore" becomes "x.quickrestore.state".
	 */
	public static String getStateFileName(String sourcePath)
	{
		return sourcePath + ".state";
	}

	/**
	 * If neither file exists, the state file is read anyway, and the open fails with
	 * ActionRestoreException.
	 */
	@Override
	public synchronized ActionList loadActions() throws ActionRestoreException
	{
		if (stateFile.exists())
		{
			return readState(stateFile);
		}
		else if (tempFile.exists())
		{
			return readState(tempFile);
		}
		else
		{
			return readState(stateFile);
		}
	}

	/**
	 * Returns the document itself, not a restore file.
	 */
	@Override
	public File getFile()
	{
		return sourceFile;
	}

	/**
	 * Deletes the state file and its ".state" sibling. The temporary file is left alone. A
	 * SecurityException is logged, not thrown.
	 */
	@Override
	public synchronized void clear()
	{
		try
		{
			if (stateFile != null && stateFile.exists())
			{
				stateFile.delete();
			}
			File cachedCopy = new File(getStateFileName(stateFile.getPath()));
			if (cachedCopy.exists())
			{
				cachedCopy.delete();
			}
		}
		catch (SecurityException se)
		{
			AppLog.logErrorMessage("discard Restore : error in discarding/deleting  - " + se.getMessage());
		}
	}

	/**
	 * The old temporary file is removed first, so a leftover from an earlier save cannot be
	 * renamed into place. A failed write deletes the partial temporary file, so loadActions cannot
	 * fall back to it.
	 */
	@Override
	public synchronized void save(ActionList actions)
	{
		deleteFile(tempFile);
		if (writeState(actions, tempFile))
		{
			File f1 = tempFile;
			File f2 = stateFile;
			// remove the previous state file before the temporary file is renamed to it
			if (f2.exists())
			{
				deleteFile(f2);
			}
			try
			{
				// If the rename does not happen, the temporary file stays, and loadActions reads
				// it while no state file exists.
				f1.renameTo(f2);
			}
			catch (Throwable t)
			{
				AppLog.logErrorMessage("Autosave: Error renaming: [" + f1.getAbsolutePath() + "] to [" + f2.getAbsolutePath()
						+ "]");
			}
		}
		else
		{
			deleteFile(tempFile);
		}
	}

	/**
	 * Returns the state file, the target of save's rename.
	 */
	@Override
	public File getTempFile()
	{
		return stateFile;
	}
}
