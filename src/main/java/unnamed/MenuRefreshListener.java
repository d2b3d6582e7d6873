package unnamed;

public interface MenuRefreshListener {
}
