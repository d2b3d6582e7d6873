/*
 * Holds one mounted storage device, parsed from a six-field mount line, with its read-only state
 * worked out from the permissions of its mount path.
 */
package unnamed;

import com.lormelio.mx.engine.StorageDefinition;

import java.io.File;

public final class MountedDeviceInfo {
    private int bootPriority1;
    private int bootPriority2;
    StorageDefinition storageInfo;
    String userFriendlyName = null;
    String device;
    boolean readOnly;
    private String options;
    String mountPath;
    private String fileSystemType;

    public MountedDeviceInfo() {}

    /**
     * Fields are space separated, in the order device, mount path, type, options and two integers,
     * for example "dev /mnt/x vfat rw 0 0"; any other field count is logged and leaves every field
     * at its default.
     */
    public MountedDeviceInfo(String mountLine) {
        String[] split = mountLine.split(" ");
        if(split.length == 6) {
            this.device = split[0];
            this.mountPath = split[1];
            this.fileSystemType = split[2];
            this.options = split[3];
            // A non-numeric value here throws NumberFormatException out of the constructor.
            this.bootPriority1 = Integer.parseInt(split[4]);
            this.bootPriority2 = Integer.parseInt(split[5]);
            this.readOnly = this.computeStatus().equals("mounted_ro");
        } else {
            AppLog.logErrorMessage("The mount line is not inline with the regular format. " + mountLine);
        }

    }

    /**
     * Returns "mounted" for a readable and writable path and "mounted_ro" for a path that is only
     * readable. Otherwise it returns "removed", which also covers a missing path or a check that
     * throws.
     */
    private String computeStatus() {
        String status = "removed";
        File f = new File(this.mountPath);
        if(f.exists()) {
            try {
                if(f.canRead() && f.canWrite()) {
                    status = "mounted";
                } else if(f.canRead()) {
                    status = "mounted_ro";
                }
            } catch (Exception e) {
                AppLog.logException("Exception occured.", e);
            }
        }

        return status;
    }

    @Override
    public final String toString() {
        return "MountedDeviceInformation [device=" + this.device + ", mountPath=" + this.mountPath + ", fileSystemType=" + this.fileSystemType + ", options=" + this.options + ", bootPriority1=" + this.bootPriority1 + ", bootPriority2=" + this.bootPriority2 + ", storageInfo=" + this.storageInfo + ", userFriendlyName=" + this.userFriendlyName + "]";
    }
}
