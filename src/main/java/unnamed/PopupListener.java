package unnamed;

public interface PopupListener {
}
