package tasks;

/**
 * Stand-in for the Honor ID sign-in SDK's success listener of a task.
 */
public interface SuccessListener<T> {
    void onSuccess(T result);
}
