/*
 * A CombDivider subclass whose constructor passes only nulls and zeros upward; its static methods
 * do nothing.
 */
package unnamed;

public final class AnnotDrawUtils extends CombDivider {
    private static boolean flag;

    public static void init() {
    }

    public static void clear() {
    }
    
    static {
        flag = false;
    }
    
    protected AnnotDrawUtils(){
        super(null, 0, 0.0f, null, 0, 0, null, null, null);
    }
}
