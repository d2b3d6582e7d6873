/*
 * Static store of the app's temp paths and object lookup tables. initialize sets filesDir, the
 * clipboard path, cacheName and the session subdirectory, then wipes that subdirectory. Most
 * operations run only when initialized is true or no session key was set. loadObject looks in the
 * in-memory cache, then in MemoryStorage slots through memoryIndex, then in serialized files
 * through fileIndex.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.poi.util.exceptions.StorageException;

public final class TempStorage {
    static String filesDir = null;
    /**
     * Relative to filesDir. It stays "/temp" except on tablets, where initialize sets
     * "/temp/<appName>" with "/<sessionKey>" appended when a key exists.
     */
    private static String tempSubDir = "/temp";
    private static String sessionKey = null;
    private static String clipboardPath = null;
    static String cacheName = null;
    private static boolean initialized = false;
    /**
     * Suffix for writeStreamToTemp names; clearAll sets it back to 0.
     */
    private static int tempCounter = 0;

    private static final MemoryStorage memoryStore = MemoryStorage.getInstance();
    private static final Map<Integer, Integer> memoryIndex = new Hashtable<Integer, Integer>();
    private static final Map<Integer, File> fileIndex = new Hashtable<Integer, File>();
    private static final Map<Integer, Serializable> objectCache = new Hashtable<Integer, Serializable>();
    private static boolean ready = false;

    /**
     * Blocks until the task finishes. Returns -1 on interruption, on task failure, or when a
     * session key is set but initialize has not run.
     */
    public static int readPid(String appName) {
        int i = -1;
        if ((initialized) || (sessionKey == null)) {
            try {
                Integer pid = (Integer) new PidReadTask(appName).execute(new Void[0]).get();
                i = pid.intValue();
            } catch (InterruptedException e) {
                AppLog.logException("InterruptedException in AsyncTask ", e);
                i = -1;
            } catch (ExecutionException e) {
                AppLog.logException("ExecutionException in AsyncTask ", e);
                i = -1;
            }
        }
        return i;
    }

    public static InputStream openFileStream(String path) {
        BufferedInputStream bufferedStream = null;
        // Returns null, not a stream, when the guard fails or the file is missing.
        if ((initialized) || (sessionKey == null)) {
            FileInputStream fileStream = null;
            try {
                fileStream = new FileInputStream(new File(path));
            } catch (FileNotFoundException e) {
                AppLog.logException("Can't open temp file input: ", e);
                return null;
            }
            // 64 KiB read buffer.
            bufferedStream = new BufferedInputStream(fileStream, 65536);
        }
        return bufferedStream;
    }

    /**
     * The cache hit wins even if memoryIndex or fileIndex also hold the key; any failure gives
     * null.
     */
    public static Serializable loadObject(Integer key) {
        Serializable object = null;
        try {
            object = objectCache.get(key);
            if (object == null) {
                Integer slot = memoryIndex.get(key);
                if (slot == null) {
                    object = loadFromFile(key);
                } else {
                    object = memoryStore.getObject(slot.intValue());
                }
            }
        } catch (Exception e) {
            AppLog.logException("Can't open temp file input: ", e);
        }
        return object;
    }

    public static String getClipboardPath() {
        return clipboardPath;
    }

    public static String getTempDirectory(Context context, String appName) {
        String str = context.getFilesDir().getAbsolutePath();
        // On a tablet with appName "doc" this gives ".../files/temp/doc", otherwise
        // ".../files/temp". No session key is added here, unlike initialize.
        str = str + "/temp" + (DeviceUtils.isTablet() ? "/" + appName : "");
        File directory = new File(str);
        directory.mkdirs();
        directory.mkdir();
        return str;
    }

    public static String writeStreamToTemp(InputStream input) {
        String str = "";

        if ((initialized) || (sessionKey == null)) {
            // Post-increment gives names such as "doc0" and then "doc1" for cacheName "doc".
            str = getSessionDirectory() + "/" + cacheName + tempCounter++;
            File file = new File(str);
            byte[] arrayOfByte = new byte[8192];
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(file);
                while (true) {
                    int i = input.read(arrayOfByte);
                    // Copies 8192 bytes at a time until read returns 0 or less.
                    if (i <= 0)
                        break;
                    output.write(arrayOfByte, 0, i);
                }
            } catch (IOException e) {
                AppLog.logException("Can't store temp file output: ", e);
                if (e.getMessage() != null
                        && e.getMessage().contains("No space left on device")) {
                    // The method has no throws clause, so StorageException must be unchecked; it
                    // reaches the caller only for a full device. Other IOExceptions give "".
                    throw new StorageException(
                            "Can't save stream, sdcard might be full", e);
                }
                str = "";
            } finally {
                IoUtils.closeQuietly(output);
            }
        }
        return str;
    }

    public static void clearAll() {
        if ((initialized) || (sessionKey == null)) {
            deleteRecursive(new File(getSessionDirectory()));
            memoryStore.reset();
            memoryIndex.clear();
            fileIndex.clear();
            tempCounter = 0;
            // Clearing initialized lets the next initialize call run in full again.
            initialized = false;
        }
    }

    public static void open(Context context, String appName) {
        initialize(context, appName);
    }

    public static void openWithKey(Context context, String appName, String key) {
        // Once a key is set, the guarded methods work only after initialize has run.
        sessionKey = key;
        initialize(context, appName);
    }

    public static boolean deleteRecursive(File fileOrDirectory) {
        // A plain file passed in directly is left in place; files are removed only as children of
        // a directory. The result is true whether or not deletes succeed.
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null)
                for (File child : files) {
                    if (child.isDirectory())
                        deleteRecursive(child);
                    // Called on subdirectories too, after they have been emptied recursively.
                    child.delete();
                }
            fileOrDirectory.delete();
        }
        return true;
    }

    private static Serializable loadFromFile(Integer key) {
        Serializable object = null;

        try {
            File file = fileIndex.get(key);
            if (file != null) {
                FileInputStream fileStream = new FileInputStream(file);
                try {
                    BufferedInputStream bufferedStream = new BufferedInputStream(
                            fileStream, 8192);
                    ObjectInputStream localxObjectInputStream = new ObjectInputStream(
                            bufferedStream);
                    object = (Serializable) localxObjectInputStream.readObject();
                    localxObjectInputStream.close();
                    bufferedStream.close();
                    fileStream.close();
                } finally {
                    // Closes the file stream again on the exception path, where the closes above
                    // are skipped.
                    IoUtils.closeQuietly(fileStream);
                }
            } else {
                // Caught by the handler below, so a missing key only logs and returns null.
                throw new IOException("loadObject: key=" + key
                        + " not found in sdcard files");
            }

        } catch (Exception e) {
            AppLog.logException("Can't open temp file input: ", e);
            object = null;
        }
        return object;
    }

    public static String getSessionDirectory() {
        String str = filesDir + tempSubDir;
        File directory = new File(str);
        // Called on every lookup, so the directory is recreated if something removed it.
        directory.mkdirs();
        directory.mkdir();
        return str;
    }

    public static void writePidFile() {
        if ((initialized) || (sessionKey == null))
            try {
                // Waits for the write to finish, so the pid file exists when this returns.
                new PidWriteTask().execute(new Void[0]).get();
            } catch (InterruptedException e) {
                AppLog.logException("InterruptedException in AsyncTask ", e);
            } catch (ExecutionException e) {
                AppLog.logException("ExecutionException in AsyncTask ", e);
            }
    }

    public static void initialize(Context context, String appName) {
        // skipped when already initialized for "qo" or for a session key
        if (((!initialized) || (!"qo".equals(appName)) && (sessionKey == null))
                && ((!initialized) || (!"qo".equals(appName)) && (sessionKey == null))) {
            if (DeviceUtils.isTablet()) {
                tempSubDir = "/temp/" + appName;
                if (sessionKey != null)
                    tempSubDir = tempSubDir + "/" + sessionKey;
            }
            // Must be set before getSessionDirectory builds its path from it.
            filesDir = context.getFilesDir().getAbsolutePath();
            clipboardPath = filesDir + "/qwclipboard";
            cacheName = appName;
            File directory = new File(getSessionDirectory());
            if (directory.exists())
                deleteRecursive(directory);
            if ("qo".equals(appName))
                clearAll();
            initialized = true;
        }
    }

    public static String getPrototypesDir() {
        // mkdir creates only this last level, on top of the app's files directory.
        String str = filesDir + "/prototypes";
        new File(str).mkdir();
        return str;
    }

    public static String getDictionariesDir() {
        String str = filesDir + "/dictionaries";
        new File(str).mkdirs();
        return str;
    }

    public static String getRestoreDir() {
        String str = filesDir + "/restore";
        new File(str).mkdirs();
        return str;
    }

    public static final String getCacheName() {
        return cacheName;
    }
}
