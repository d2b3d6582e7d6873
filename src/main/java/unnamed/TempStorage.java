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

/**
 * Static temp-file store shared by the whole process. Files go under the app files directory in
 * "/temp", and on tablets in a sub-directory per cache name and, if given, per session key.
 */
public final class TempStorage {
    static String filesDir = null;
    private static String tempSubDir = "/temp";
    private static String sessionKey = null;
    private static String clipboardPath = null;
    static String cacheName = null;
    private static boolean initialized = false;
    private static int tempCounter = 0;

    private static final MemoryStorage memoryStore = MemoryStorage.getInstance();
    private static final Map<Integer, Integer> memoryIndex = new Hashtable<Integer, Integer>();
    private static final Map<Integer, File> fileIndex = new Hashtable<Integer, File>();
    private static final Map<Integer, Serializable> objectCache = new Hashtable<Integer, Serializable>();
    private static boolean ready = false;

    public static int readPid(String paramString) {
        int i = -1;
        // Guarded calls run once initialized, or whenever no session key is set. With a key set
        // but before initialize, this returns -1 without touching disk.
        if ((initialized) || (sessionKey == null)) {
            try {
                // get() blocks the calling thread until the background read finishes; an interrupt
                // or task failure yields -1.
                Integer localInteger = (Integer) new PidReadTask(paramString).execute(new Void[0]).get();
                i = localInteger.intValue();
            } catch (InterruptedException localInterruptedException) {
                AppLog.logException("InterruptedException in AsyncTask ", localInterruptedException);
                i = -1;
            } catch (ExecutionException localExecutionException) {
                AppLog.logException("ExecutionException in AsyncTask ", localExecutionException);
                i = -1;
            }
        }
        return i;
    }

    public static InputStream openFileStream(String paramString) {
        BufferedInputStream localBufferedInputStream = null;
        if ((initialized) || (sessionKey == null)) {
            FileInputStream localFileInputStream = null;
            try {
                localFileInputStream = new FileInputStream(new File(paramString));
            } catch (FileNotFoundException localFileNotFoundException) {
                AppLog.logException("Can't open temp file input: ", localFileNotFoundException);
                return null;
            }
            // Uses a 64 KiB buffer. The method returns null when the file is missing or the guard
            // fails, so callers must check for null.
            localBufferedInputStream = new BufferedInputStream(localFileInputStream, 65536);
        }
        return localBufferedInputStream;
    }

    /**
     * Lookup order is the object cache, then the memory-store slot from memoryIndex, then the file
     * from fileIndex. Any failure is logged and gives null.
     */
    public static Serializable loadObject(Integer paramInteger) {
        Serializable localSerializable = null;
        try {
            localSerializable = objectCache.get(paramInteger);
            if (localSerializable == null) {
                Integer localInteger = memoryIndex.get(paramInteger);
                if (localInteger == null) {
                    localSerializable = loadFromFile(paramInteger);
                } else {
                    localSerializable = memoryStore.getObject(localInteger.intValue());
                }
            }
        } catch (Exception localException) {
            AppLog.logException("Can't open temp file input: ", localException);
        }
        return localSerializable;
    }

    public static String getClipboardPath() {
        return clipboardPath;
    }

    public static String getTempDirectory(Context paramContext, String paramString) {
        String str = paramContext.getFilesDir().getAbsolutePath();
        // On a tablet with paramString "doc" this gives ".../files/temp/doc", otherwise
        // ".../files/temp". No session key is added here, unlike initialize.
        str = str + "/temp" + (DeviceUtils.isTablet() ? "/" + paramString : "");
        File localFile = new File(str);
        // The result of mkdirs is ignored, so the path is returned even if the directory could not
        // be created.
        localFile.mkdirs();
        localFile.mkdir();
        return str;
    }

    public static String writeStreamToTemp(InputStream paramInputStream) {
        String str = "";

        if ((initialized) || (sessionKey == null)) {
            // The name is cache name plus a running counter, so cache name "doc" with counter 3
            // gives ".../doc3". The counter advances even if the write fails.
            str = getSessionDirectory() + "/" + cacheName + tempCounter++;
            File localFile = new File(str);
            byte[] arrayOfByte = new byte[8192];
            FileOutputStream localFileOutputStream = null;
            try {
                localFileOutputStream = new FileOutputStream(localFile);
                while (true) {
                    int i = paramInputStream.read(arrayOfByte);
                    // Stops on -1 at end of stream and also on a 0-byte read.
                    if (i <= 0)
                        break;
                    localFileOutputStream.write(arrayOfByte, 0, i);
                }
            } catch (IOException localIOException) {
                AppLog.logException("Can't store temp file output: ", localIOException);
                // Only out-of-space failures reach the caller, as StorageException. Other IO
                // errors return "" and leave any partly written file on disk.
                if (localIOException.getMessage() != null
                        && localIOException.getMessage().contains("No space left on device")) {
                    throw new StorageException(
                            "Can't save stream, sdcard might be full", localIOException);
                }
                str = "";
            } finally {
                IoUtils.closeQuietly(localFileOutputStream);
            }
        }
        return str;
    }

    public static void clearAll() {
        if ((initialized) || (sessionKey == null)) {
            // Wipes the session directory, memory store and both indexes. objectCache is left as
            // it is.
            deleteRecursive(new File(getSessionDirectory()));
            memoryStore.reset();
            memoryIndex.clear();
            fileIndex.clear();
            tempCounter = 0;
            // After this, guarded methods run only while no session key is set.
            initialized = false;
        }
    }

    public static void open(Context paramContext, String paramString) {
        initialize(paramContext, paramString);
    }

    public static void openWithKey(Context paramContext, String paramString1, String paramString2) {
        // The key must be stored before initialize, which builds the tablet sub-directory from it.
        sessionKey = paramString2;
        initialize(paramContext, paramString1);
    }

    /**
     * Deletes children depth-first, then the directory itself. A plain file argument is left
     * alone, and the result is always true.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null)
                for (File child : files) {
                    if (child.isDirectory())
                        deleteRecursive(child);
                    child.delete();
                }
            fileOrDirectory.delete();
        }
        return true;
    }

    private static Serializable loadFromFile(Integer paramInteger) {
        Serializable localSerializable = null;

        try {
            File localFile = fileIndex.get(paramInteger);
            if (localFile != null) {
                FileInputStream localFileInputStream = new FileInputStream(localFile);
                try {
                    BufferedInputStream localBufferedInputStream = new BufferedInputStream(
                            localFileInputStream, 8192);
                    ObjectInputStream localxObjectInputStream = new ObjectInputStream(
                            localBufferedInputStream);
                    localSerializable = (Serializable) localxObjectInputStream.readObject();
                    localxObjectInputStream.close();
                    localBufferedInputStream.close();
                    localFileInputStream.close();
                } finally {
                    IoUtils.closeQuietly(localFileInputStream);
                }
            } else {
                // A key missing from fileIndex is logged through the catch below and gives null.
                throw new IOException("loadObject: key=" + paramInteger
                        + " not found in sdcard files");
            }

        } catch (Exception localException) {
            AppLog.logException("Can't open temp file input: ", localException);
            localSerializable = null;
        }
        return localSerializable;
    }

    public static String getSessionDirectory() {
        // Depends on initialize having set filesDir; the directory is created on every call.
        String str = filesDir + tempSubDir;
        File localFile = new File(str);
        localFile.mkdirs();
        localFile.mkdir();
        return str;
    }

    public static void writePidFile() {
        if ((initialized) || (sessionKey == null))
            try {
                new PidWriteTask().execute(new Void[0]).get();
            } catch (InterruptedException localInterruptedException) {
                AppLog.logException("InterruptedException in AsyncTask ", localInterruptedException);
            } catch (ExecutionException localExecutionException) {
                AppLog.logException("ExecutionException in AsyncTask ", localExecutionException);
            }
    }

    public static void initialize(Context paramContext, String paramString) {
        // skipped when already initialized for "qo" or for a session key
        if (((!initialized) || (!"qo".equals(paramString)) && (sessionKey == null))
                && ((!initialized) || (!"qo".equals(paramString)) && (sessionKey == null))) {
            // Only tablets change tempSubDir; phones keep "/temp". The value is not reset, so an
            // earlier tablet value stays for later calls.
            if (DeviceUtils.isTablet()) {
                tempSubDir = "/temp/" + paramString;
                if (sessionKey != null)
                    tempSubDir = tempSubDir + "/" + sessionKey;
            }
            filesDir = paramContext.getFilesDir().getAbsolutePath();
            clipboardPath = filesDir + "/qwclipboard";
            cacheName = paramString;
            // Each initialize starts from an empty session directory.
            File localFile = new File(getSessionDirectory());
            if (localFile.exists())
                deleteRecursive(localFile);
            // "qo" also resets the memory store and indexes. clearAll clears initialized, so the
            // flag must be set after this call.
            if ("qo".equals(paramString))
                clearAll();
            initialized = true;
        }
    }

    public static String getPrototypesDir() {
        String str = filesDir + "/prototypes";
        // Uses mkdir, not mkdirs, so filesDir itself must already exist.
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
