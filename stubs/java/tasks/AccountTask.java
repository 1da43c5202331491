package tasks;

/**
 * Stand-in for the Honor ID sign-in SDK's task: a finished sign-in step holding either its result
 * or the exception it failed with. Listeners added to it are called at once.
 */
public class AccountTask<T> {
    private final T result;
    private final Exception exception;

    public AccountTask(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public AccountTask<T> addOnSuccessListener(SuccessListener<T> listener) {
        if (isSuccessful()) {
            listener.onSuccess(result);
        }
        return this;
    }

    public AccountTask<T> addOnFailureListener(FailureListener listener) {
        if (!isSuccessful()) {
            listener.onFailure(exception);
        }
        return this;
    }
}
