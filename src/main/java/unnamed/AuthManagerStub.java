/*
 * Server-side Binder base for an interface with a single call. It reads a request of two strings
 * and an optional Bundle, passes them to the subclass's getAuthBundle, and writes the returned
 * Bundle back. asInterface returns the local object to callers in the same process and wraps any
 * other binder in AuthManagerProxy. Callers must write the same layout: two strings, then a 1/0
 * int flag, then the Bundle if the flag was 1.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AuthManagerStub extends Binder implements AuthManager {
    private static final String DESCRIPTOR = "com.google.android.auth.IAuthManagerService";
    static final int TRANSACTION_getAuthBundle = 1;

    public static AuthManager asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        // A local object that is not an AuthManager is wrapped in a proxy rather than cast.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof AuthManager)) {
            return new AuthManagerProxy(iBinder);
        }
        return (AuthManager) queryLocalInterface;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (i) {
            case TRANSACTION_getAuthBundle:
                Bundle bundle;
                boolean z;
                parcel.enforceInterface(DESCRIPTOR);
                String readString = parcel.readString();
                String readString2 = parcel.readString();
                // A nonzero flag means a Bundle follows. Zero means the caller passed null.
                if (parcel.readInt() != 0) {
                    bundle = Bundle.CREATOR.createFromParcel(parcel);
                } else {
                    bundle = null;
                }
                Bundle authBundle = getAuthBundle(readString, readString2, bundle);
                // The reply starts with the no-exception marker, then the same 1/0 flag before the
                // Bundle, so a null result reaches the caller as null.
                parcel2.writeNoException();
                if (authBundle != null) {
                    parcel2.writeInt(1);
                    authBundle.writeToParcel(parcel2, 1);
                    z = true;
                } else {
                    parcel2.writeInt(0);
                    z = true;
                }
                return z;
            // Answers the binder's interface query by writing the descriptor string.
            case 1598968902:
                parcel2.writeString(DESCRIPTOR);
                return true;
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
