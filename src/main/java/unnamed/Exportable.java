package unnamed;

public interface Exportable {
}
