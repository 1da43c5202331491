package app.device;

/**
 * A unit of analytics work handed to TaskExecutor.
 */
public interface TaskRunnable extends Runnable {
}
