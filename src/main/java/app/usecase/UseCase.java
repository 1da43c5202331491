package app.usecase;

/**
 * UseCase abstract class for every use case
 *
 * @param <Q> type of request values for use case
 * @param <P> type of response value report to view layer by callbacks
 */

public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    /**
     * Read by run(). Set it before run() is called, or executeUseCase receives null.
     */
    public Q requestValues;

    /**
     * When run through UseCaseHandler this holds a wrapper, so results reach the original callback
     * through the scheduler rather than directly.
     */
    public Callback<P> callback;

    /**
     * all use case should implements this method to do something
     * @param requestValues request parameter of use case
     */
    public abstract void executeUseCase(Q requestValues);

    /**
     * callback to report task status
     * @return callback to report task status
     */
    public Callback<P> getCallback() {
        return callback;
    }

    public void run() {
        executeUseCase(requestValues);
    }

    public void setRequestValues(Q requestValues) {
        this.requestValues = requestValues;
    }

    public void setCallback(Callback<P> callback) {
        this.callback = callback;
    }

    /**
     * requestValues for use case
     */
    public interface RequestValues {
    }

    /**
     * responseValue for use case return result
     */
    public interface ResponseValue {
    }

    /**
     * UI can setCallBack to use case and run use case
     * @param <P> type of response value
     */
    public interface Callback<P> {

        void onSuccess(P response);

        void onError();
    }
}
