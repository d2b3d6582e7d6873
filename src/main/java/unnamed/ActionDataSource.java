package unnamed;

public interface ActionDataSource {
}
