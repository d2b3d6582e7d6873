package unnamed;

public class DropdownStyle {
}
