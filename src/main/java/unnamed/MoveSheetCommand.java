package unnamed;

public class MoveSheetCommand {
}
