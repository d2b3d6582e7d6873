package com.qo.android.quickword.threads;

import com.qo.android.quickword.Quickword;

import unnamed.AbstractLogger;
import unnamed.AppLog;
import unnamed.LooperThread;

/**
 * Enum singleton. The I/O thread starts on first access to INSTANCE and, as a daemon, does not
 * keep the process alive.
 */
public enum ThreadHolder {

  INSTANCE;  //define threadHolder Singleton

  /** Logger for this class. */
  private static final AbstractLogger LOG = AbstractLogger.getInstanceForClass(ThreadHolder.class);

  /** Thread to handle background I/O work. */
  private LooperThread ioThread;

  /**
   * Returns false if the main handler could not queue the task.
   */
  public static final boolean postToMainThread(final Runnable runnableTask) {
    return Quickword.getInstance().getMainHandler().post(runnableTask);
  }
  
  private boolean directRenderingMode = false;
  
  /**
   * Posts the specified {@code Runnable} to the I/O thread. The {@code Runnable} will be
   * executed ahead of any other tasks for this thread.
   *
   * @param task the task to execute
   * @return <code>true</code> if the message was successfully placed in to the thread's queue.
   *         <code>false</code> in case something went wrong.
   */
  public final boolean postToIoThread(final Runnable task) {
    // Polls every millisecond until the looper thread has created its handler. An interrupt ends
    // the wait after logging; the interrupt status is kept and false is returned.
    try {
      while (ioThread.handler == null) {
        // wait until the I/O thread has created its handler
        Thread.sleep(1);
      }
    } catch (InterruptedException e) {
      AppLog.logThrowable(e);
      Thread.currentThread().interrupt();
      return false;
    }
    // Front-of-queue posting means a later task runs before earlier ones still waiting.
    return ioThread.handler.postAtFrontOfQueue(task);
  }
  
  ThreadHolder() {
    ioThread = new LooperThread("Background I/O");
    ioThread.setDaemon(true);
    ioThread.start();
  }
}
