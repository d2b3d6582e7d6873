package unnamed;

public interface DocumentOperationListener2 {
}
