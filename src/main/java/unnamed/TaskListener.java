package unnamed;

public class TaskListener {
}
