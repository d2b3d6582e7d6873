package unnamed;

public class SpannableBuilderHelper {
}
