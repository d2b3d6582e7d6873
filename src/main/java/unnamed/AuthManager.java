package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of the system's authentication service
 * ("com.google.android.auth.IAuthManagerService"): asks for the authentication bundle of an
 * account and scope. {@link AuthManagerStub} is its receiving side, {@link AuthManagerProxy} the
 * calling side.
 */
public interface AuthManager extends IInterface {

    Bundle getAuthBundle(String accountName, String scope, Bundle options) throws RemoteException;
}
