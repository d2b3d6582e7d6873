/*
 * Handles the result of fetching the list of services. In either case it first clears the
 * activity's pending request; on success it gives the services to the account manager, reloads the
 * file systems and refreshes the list.
 */
package unnamed;

import com.lormelio.mx.FileSystemListActivity;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.Service;

import java.util.concurrent.CancellationException;

public final class ServicesFetchCallback implements ResultCallback2<Service[]> {
	private FileSystemListActivity activity;

	public ServicesFetchCallback(FileSystemListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError2(Exception error) {
		FileSystemListActivity.clearPendingRequest(activity);
		// A cancelled fetch ends silently, and any other error is logged.
		if (!(error instanceof CancellationException)) {
			AppLog.logException("Could not fetch services.", error);
		}
	}

	@Override
	public final void onSuccess(Service[] services) {
		FileSystemListActivity.clearPendingRequest(activity);
		((MxApplication)activity.getApplication()).getAccountManager().updateServices(services);
		FileSystemListActivity.reloadFileSystems(activity);
		// Passes false here, unlike the account listeners, which pass true.
		FileSystemListActivity.refreshList(activity, false);
	}
}
