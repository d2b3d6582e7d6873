package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.qo.android.R;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxLabel;
import com.lormelio.mx.exceptions.AuthorizationException;

import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;

/**
 * Read-only file system listing the recently opened documents.
 */
public final class RecentDocsFileSystem implements FileSystem {

	/**
	 * Every uri in this file system starts with this string; isRecentUri and exists2 both check
	 * membership with a plain string prefix test.
	 */
	public static final Uri rootUri = Uri.parse( "recent://root/" );

	private final Context context;

	private final RecentDocsManager manager;

	public RecentDocsFileSystem( final Context context, final RecentDocsManager manager ) {
		this.context = context;
		this.manager = manager;
	}

	public static boolean isRecentUri( Uri uri ) {
		return (uri != null) && (uri.toString().startsWith( rootUri.toString() ));
	}

	@Override
	public int getTypeIcon( String mimetype ) {
		return -1;
	}

	@Override
	public Bitmap getThumbnail( MxFile file, int width, int height ) {
		throw new UnsupportedOperationException( "RecentDocumentsFileSystem does not support getFileIcon" );
	}

	/**
	 * Decodes the bundled recent documents drawable on each call, whatever size is requested.
	 */
	@Override
	public Bitmap getDefaultIcon( boolean isLarge ) {
		return BitmapFactory.decodeResource( context.getResources(), R.drawable.recent_documents );
	}

	@Override
	public void refresh() {
	}

	@Override
	public Uri getHomeUri() {
		return rootUri;
	}

	@Override
	public void handleAuthorizationFailure( Activity containingActivity, AuthorizationException exAuth ) {
	}

	/**
	 * Entries have no parent here, so every uri gets null.
	 */
	@Override
	public Uri getParentUri( Uri collection ) {
		return null;
	}

	@Override
	public void search( Uri root, String queryString, FileFoundListener listener ) {
		throw new UnsupportedOperationException( "RecentDocumentsFileSystem does not support search." );
	}

	@Override
	public UriNamePair createFileOperation( Uri file, String newName, String newMimeType, boolean overwrite ) {
		throw new UnsupportedOperationException( "RecentDocumentsFileSystem does not support rename." );
	}

	@Override
	public FileCopyRequest copyFile( MxFile file, FileOperationListener listener ) {
		throw new UnsupportedOperationException(
		        "RecentDocumentsFileSystem does not support #openFile(FileInfo)" );
	}

	@Override
	public Uri uploadFile( Uri dest, FileInfo file, InputStream stream, FileOperationListener listener ) {
		throw new UnsupportedOperationException( "RecentDocumentsFileSystem does not supprot file replacing." );
	}

	@Override
	public Uri uploadFileWithOptions( Uri dest, FileInfo file, InputStream stream, boolean overwrite,
	        FileOperationListener listener, boolean doGuarantee ) {
		throw new UnsupportedOperationException( "RecentDocumentsFileSystem does not support createFile." );
	}

	/**
	 * Unlike the other write operations this one does not throw; it creates nothing and returns
	 * null.
	 */
	@Override
	public Uri createFile( Uri parentDirec, String title, Date lastModifiedDate, boolean overwrite ) {
		return null;
	}

	/**
	 * Uses the same prefix rule as isRecentUri, so existence is decided from the uri alone, with
	 * no lookup.
	 */
	@Override
	public boolean exists2( Uri target ) {
		return (target != null) && (target.toString().startsWith( rootUri.toString() ));
	}

	@Override
	public void transferFile( MxFile file, Uri targetDir, FileSystem targetFS, boolean deleteOld,
	        boolean writeContent, FileOperationListener listener ) {
		throw new UnsupportedOperationException( "RecentDocumentsFileSystem does not support copyTo." );
	}

	@Override
	public void transferFiles( MxFile[] file, Uri targetDir, String filename, Boolean gzip,
	        FileOperationListener listener ) {
		throw new UnsupportedOperationException( "RecentDocumentsFileSystem does not support creating archive" );

	}

	@Override
	public boolean isOnline() {
		return true;
	}

	@Override
	public boolean setLabel( MxLabel label ) {
		return false;
	}

	/**
	 * Returns a new empty set on each call, so a caller can modify it without changing later
	 * results.
	 */
	@Override
	public EnumSet<FileSystem.Capability> getCapabilities( Uri uri ) {
		EnumSet<FileSystem.Capability> capabilities = EnumSet.noneOf( FileSystem.Capability.class );
		return capabilities;
	}

	@Override
	public boolean isDirectory( Uri target ) {
		throw new UnsupportedOperationException( "RecentDocumentsFileSystem does not support doesFileExist." );
	}

	@Override
	public void deleteFile( MxFile file ) {
		throw new UnsupportedOperationException( "RecentDocumentsFileSystem does not support delete." );
	}

	public Uri addRecentFile( MxFile file ) {
		manager.markOpened( file );
		return file.getUri();
	}

	@Override
	public MxFile refreshFile( MxFile file ) {
		throw new UnsupportedOperationException( "RecentDocumentsFileSystem does not support updateLabels." );
	}

	@Override
	public void unmount( Uri rootUri ) {
	}

	@Override
	public Account getAccount() {
		return null;
	}

	@Override
	public String getName2() {
		return context.getString( R.string.text_recent_docs );
	}

	@Override
	public FileSystemInfo getFileSystemInfo() {
		return new FileSystemInfo( R.string.text_recent_docs, rootUri );
	}

	@Override
	public EnumSet<FileSystem.Capability> getItemCapabilities( Uri target ) {
		return EnumSet.noneOf( FileSystem.Capability.class );
	}

	@Override
	public boolean canDelete( MxFile file ) {
		return false;
	}

	/**
	 * Returns null instead of the list; the recent entries are reached through listFiles.
	 */
	@Override
	public MxFile[] getRecentFiles() {
		return null;
	}

	/**
	 * The uri argument is ignored. refreshFiles runs first, so entries for deleted local files are
	 * dropped and changed dates or sizes are saved before loading. The result is null if the load
	 * was interrupted or failed.
	 */
	@Override
	public MxFile[] listFiles( Uri uri ) {
		manager.refreshFiles();
		return manager.loadFiles();
	}

}
