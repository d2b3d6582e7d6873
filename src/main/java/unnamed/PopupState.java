package unnamed;

public class PopupState {
}
