/*
 * A Callable base carrying a public params array; subclasses use the package-private byte
 * constructor.
 */
package unnamed;

import java.util.concurrent.Callable;

public abstract class ParamsCallable<Params, Result> implements Callable<Result> {
    public Params[] params;

    private ParamsCallable() {
    }

    ParamsCallable(byte b) {
        this();
    }
}
