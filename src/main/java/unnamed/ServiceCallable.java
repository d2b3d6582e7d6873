/*
 * Background job that asks a remote service for its icon, using the manager's context.
 */
package unnamed;

import com.lormelio.mx.engine.remote.MxService;

import java.util.concurrent.Callable;

final class ServiceCallable implements Callable {
    ServiceCallable(FileSystemManager loader2, MxService service2) {
        this.loader = loader2;
        this.service = service2;
        // The flag is always false here, so getIcon always receives false as its second argument.
        this.forceRefresh = false;
    }

    private FileSystemManager loader;
    private MxService service;
    private boolean forceRefresh;

    @Override
    public final Object call() {
        return this.service.getIcon(this.loader.context, this.forceRefresh);
    }
}
