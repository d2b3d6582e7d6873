package unnamed;

public class SheetSwitchTask {
}
