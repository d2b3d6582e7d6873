/*
 * Maps four media actions onto two listener calls. Mounted calls onMediaMounted, while unmounted,
 * eject and bad-removal call onMediaUnmounted, each with the intent's data URI; any other action
 * is ignored.
 */
package com.lormelio.mx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import unnamed.AppLog;
import unnamed.FileSystemListener;

/**
 * Forwards media mount and unmount broadcasts to the registered listeners.
 */
public class SdCardReceiver extends BroadcastReceiver {
	private static final String tag = SdCardReceiver.class.getSimpleName();

	private ArrayList<FileSystemListener> listeners = new ArrayList<FileSystemListener>();

	public final void addListener(FileSystemListener listener) {
		// contains uses equals, so registering the same listener twice keeps one entry.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void removeListener(FileSystemListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri directory = intent.getData();
		// Callbacks run over a copy taken before the wait, so listeners added or removed meanwhile
		// or during the callbacks do not affect this pass.
		ArrayList<FileSystemListener> snapshot = new ArrayList<FileSystemListener>(listeners);
		int count = snapshot.size();
		try {
			// Blocks the thread running onReceive for 500 ms before notifying; an interruption is
			// only logged, and the listeners are still called.
			Thread.sleep(500);
		} catch (InterruptedException ie) {
			AppLog.logErrorMessage("InterruptedException occured during sleep.");
		}

		if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
			for (int i = 0; i < count; ++i) snapshot.get(i).onMediaMounted(directory);
		} else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)
				|| intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)
				|| intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
			for (int i = 0; i < count; ++i) snapshot.get(i).onMediaUnmounted(directory);
		}
	}
}
