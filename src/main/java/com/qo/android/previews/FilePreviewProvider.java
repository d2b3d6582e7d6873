/*
 * Serves PNG preview images from a private cache directory, storing each one under the MD5 hex of
 * the "file" query parameter of the requesting URI. openFile and delete map a URI to a file this
 * way, and openFile moves that name to the front of an in-memory list of names. trimCache then
 * deletes files from the tail of the list once it holds more than MAX_ENTRIES names. onCreate must
 * run first: it sets cacheDir and seeds the list from files already on disk. The list and the file
 * create and delete steps are guarded by synchronizing on the list.
 */
package com.qo.android.previews;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import unnamed.AuthoritySuffixes;
import unnamed.FileDateComparator;

public class FilePreviewProvider extends ContentProvider{

    /**
     * Upper bound on cached previews; trimCache deletes the oldest files until the list is back to
     * this size.
     */
    private static final int MAX_ENTRIES = 200;

    public static final Uri CONTENT_URI =
            Uri.parse("content://" + FilePreviewProvider.class.getName().toLowerCase() +
                      AuthoritySuffixes.suffix);

    /**
     * Cached file names ordered by most recent use, with index 0 the newest and the tail evicted
     * first; every access from the provider methods synchronizes on this list.
     */
    private final List<String> cachedFileNames = new LinkedList<String>();

    private File cacheDir;

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs){
        // Same name derivation as openFile, so a URI deletes exactly the file it opened; a missing
        // "file" parameter passes null to md5Hex and fails there with a NullPointerException.
        final String fileName = md5Hex(uri.getQueryParameter("file")) + ".png";
        final File destFile = new File(cacheDir, fileName);
        synchronized (cachedFileNames){
            boolean deleted = destFile.delete();
            if (deleted){
                cachedFileNames.remove(fileName);
                // Returns 0 when the file was removed and -1 when File.delete failed, for example
                // because nothing was cached under that name.
                return 0;
            }
            else{
                return -1;
            }
        }
    }

    @Override
    public String getType(final Uri uri){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean onCreate(){
        // Sets cacheDir, which every other method depends on.
        cacheDir = new File(getContext().getCacheDir(), "file-previews");
        ensureCacheDir();
        final File[] files = cacheDir.listFiles();
        // Rebuilds the eviction list from the files that survived a restart, in the order
        // FileDateComparator gives, so old previews are still counted and trimmed.
        Arrays.sort(files, new FileDateComparator(this));
        for (final File file : files){
            cachedFileNames.add(file.getName());
        }
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode)
            throws FileNotFoundException{
        int modeBits;
        // Recreates the directory if it no longer exists, since onCreate created it only once.
        ensureCacheDir();
        final String fileName = md5Hex(uri.getQueryParameter("file")) + ".png";
        final File destFile = new File(cacheDir, fileName);
        synchronized (cachedFileNames){
            if (mode.equals("r")){
                modeBits = ParcelFileDescriptor.MODE_READ_ONLY;
                // setLastModified returns false for a file that does not exist, so reading a
                // preview that was never written fails here. On success the file's modification
                // time is refreshed.
                if (!destFile.setLastModified(System.currentTimeMillis())){
                    throw new FileNotFoundException();
                }
            }
            else if (mode.equals("w")){
                modeBits = ParcelFileDescriptor.MODE_WRITE_ONLY;
                // Write mode starts from an empty file: any previous preview is deleted and a new
                // file is created before the descriptor is opened.
                destFile.delete();
                try{
                    destFile.createNewFile();
                }
                catch (IOException e){
                    throw new FileNotFoundException();
                }
            }
            else{
                // Only the exact strings "r" and "w" are accepted; other modes such as "rw" are
                // rejected.
                throw new FileNotFoundException();
            }
            // Removing before inserting keeps each name in the list once and moves it to the
            // front.
            cachedFileNames.remove(fileName);
            cachedFileNames.add(0, fileName);
            trimCache();
        }
        // The descriptor is opened after the lock is released, so the open happens outside the
        // synchronized section.
        return ParcelFileDescriptor.open(destFile, modeBits);
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and formats the 16-byte digest as 32 lowercase hex
     * characters.
     */
    private static String md5Hex(final String fileName){
        try{
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            final byte[] fileHash = md5.digest(fileName.getBytes("UTF-8"));
            final StringBuilder hex = new StringBuilder();
            for (final byte b : fileHash){
                final String hexByte = Integer.toHexString(b & 0xFF);
                // Integer.toHexString drops leading zeros, so a byte 0x0A gives "a" and is padded
                // to "0a" to keep two characters per byte.
                if (hexByte.length() == 1){
                    hex.append("0");
                }
                hex.append(hexByte);
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e){
            // Both MD5 and UTF-8 are required on every Java platform, so these branches only
            // rethrow as an error.
            throw new AssertionError(e);
        }
        catch (UnsupportedEncodingException e){
            throw new AssertionError(e);
        }
    }

    private void ensureCacheDir(){
        if (!cacheDir.exists()){
            cacheDir.mkdir();
        }
    }

    private void trimCache(){
        // With 201 names after an insert, one pass removes the last name and deletes its file,
        // leaving 200.
        while (cachedFileNames.size() > MAX_ENTRIES){
            final String fileName = cachedFileNames.remove(cachedFileNames.size() - 1);
            final File file = new File(cacheDir, fileName);
            file.delete();
        }
    }

}
