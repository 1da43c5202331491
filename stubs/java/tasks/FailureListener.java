package tasks;

/**
 * Stand-in for the Honor ID sign-in SDK's failure listener of a task.
 */
public interface FailureListener {
    void onFailure(Exception e);
}
