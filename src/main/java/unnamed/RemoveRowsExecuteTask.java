package unnamed;

public class RemoveRowsExecuteTask {
}
