/*
 * Wraps a Runnable and records the name of the thread that created the wrapper, not the thread
 * that later runs it. run only delegates.
 */
package app.thread;

public class NamedRunnable implements Runnable {

  public String threadName;
  public Runnable delegate;

  public NamedRunnable(Runnable target) {
    delegate = target;
    threadName = Thread.currentThread().getName();
  }

  public String getThreadName() {
    return threadName;
  }

  @Override
  public void run() {
    delegate.run();
  }
}
