package unnamed;

public class RowHeaderView {
}
