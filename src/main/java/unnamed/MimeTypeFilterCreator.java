/*
 * Parcelable creator that rebuilds MimeTypeFilter objects from a Parcel and allocates typed arrays
 * for them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormelio.mx.engine.MimeTypeFilter;

public final class MimeTypeFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new MimeTypeFilter(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of null slots of the requested size.
        return new MimeTypeFilter[size];
    }
}
