package unnamed;

public class EmailShareTask {
}
