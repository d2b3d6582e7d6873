package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of {@link AuthManager} over a binder: writes the request as
 * {@link AuthManagerStub} reads it (two strings, then a presence int and an optional Bundle) and
 * reads the reply the same way.
 */
final class AuthManagerProxy implements AuthManager {

    private static final String DESCRIPTOR = "com.google.android.auth.IAuthManagerService";

    private final IBinder remote;

    AuthManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public Bundle getAuthBundle(String accountName, String scope, Bundle options) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(accountName);
            data.writeString(scope);
            if (options != null) {
                data.writeInt(1);
                options.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(AuthManagerStub.TRANSACTION_getAuthBundle, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
