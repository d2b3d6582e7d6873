package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.lormelio.mx.SdCardReceiver;
import com.lormelio.mx.engine.StorageDefinition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The device's storages, as the storage definitions (res/xml/storagedefinition) describe them:
 * every existing folder named by a definition's build patterns, plus the shared external storage,
 * becomes a LocalFileSystem named and drawn after the definition whose match pattern it fits
 * (SD cards count as removable). Mount and unmount broadcasts reach the listeners through an
 * SdCardReceiver.
 */
final class StorageManagerImpl extends StorageManager {

    private final Context context;
    private final SdCardReceiver receiver = new SdCardReceiver();

    StorageManagerImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addDataScheme("file");
        this.context.registerReceiver(this.receiver, filter);
    }

    @Override
    public void addListener(FileSystemListener listener) {
        this.receiver.addListener(listener);
    }

    @Override
    public void removeListener(FileSystemListener listener) {
        this.receiver.removeListener(listener);
    }

    @Override
    public LocalFileSystem[] getDevices() {
        List<StorageDefinition> definitions = StorageDefinition.parseDefinitions(this.context);
        Set<String> roots = new LinkedHashSet<String>();
        for (StorageDefinition definition : definitions) {
            if (definition.isEnabled()) {
                for (String buildPattern : definition.getBuildPatterns()) {
                    addRoot(roots, new File(buildPattern));
                }
            }
        }
        addRoot(roots, Environment.getExternalStorageDirectory());

        ArrayList<LocalFileSystem> devices = new ArrayList<LocalFileSystem>();
        for (String root : roots) {
            StorageDefinition definition = definitionFor(definitions, root);
            if (definition == null) {
                continue;
            }
            boolean removable = "SDCARD".equals(definition.getType());
            devices.add(new LocalFileSystem(this.context, Uri.fromFile(new File(root)),
                    ResourceIds.getStringId(definition.getResourceString()),
                    ResourceIds.getDrawableId(definition.getResourceIcon()), removable));
        }
        return devices.toArray(new LocalFileSystem[devices.size()]);
    }

    /** Adds the folder's canonical path when it is an existing, readable folder. */
    private static void addRoot(Set<String> roots, File folder) {
        if (folder != null && folder.isDirectory() && folder.canRead()) {
            try {
                roots.add(folder.getCanonicalPath());
            } catch (IOException e) {
                roots.add(folder.getAbsolutePath());
            }
        }
    }

    /**
     * The enabled definition one of whose match patterns starts the path (and none of whose skip
     * patterns does); the default definition when none fits; null when a skip pattern fits.
     */
    private static StorageDefinition definitionFor(List<StorageDefinition> definitions, String path) {
        for (StorageDefinition definition : definitions) {
            if (!definition.isEnabled()) {
                continue;
            }
            for (String skip : definition.getSkipPatterns()) {
                if (path.startsWith(skip)) {
                    return null;
                }
            }
            for (String match : definition.getMatchPatterns()) {
                if (path.startsWith(match)) {
                    return definition;
                }
            }
        }
        return StorageDefinition.createDefault();
    }
}
