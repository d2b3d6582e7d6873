package unnamed;

public interface FormulaModeListener {
}
