package unnamed;

public interface SheetTabsHost {
}
