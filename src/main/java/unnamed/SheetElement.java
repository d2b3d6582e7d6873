package unnamed;

public interface SheetElement {
}
