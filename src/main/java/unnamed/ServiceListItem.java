package unnamed;

import com.lormelio.mx.engine.Service;

/** One row of a service list: the service, shown by its summary. */
public final class ServiceListItem {

    public final Service service;

    public ServiceListItem(Service service) {
        this.service = service;
    }

    @Override
    public String toString() {
        return service.getSummary();
    }
}
