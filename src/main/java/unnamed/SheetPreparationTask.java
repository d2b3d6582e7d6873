package unnamed;

public class SheetPreparationTask {
}
