package unnamed;

import java.util.concurrent.ThreadFactory;

final class LoaderThreadFactory implements ThreadFactory
{
    LoaderThreadFactory()
    {
    }

    @Override
    public final Thread newThread(Runnable r)
    {
    	/**
	     * Creates and returns a new {@link Thread} object of a given {@link Runnable} object
	     */
        return new Thread(r, "LoaderThread");
    }
}
