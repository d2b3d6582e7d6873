/*
 * Wraps one handle object that is passed in at construction.
 */
package unnamed;

public final class GmsHandleHolder {
    private com.google.android.gms.internal.h handle;

    public GmsHandleHolder(com.google.android.gms.internal.h handle) {
        this.handle = handle;
    }
}
