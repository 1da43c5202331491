/*
 * Runs use cases off the calling thread and routes their results back through a scheduler. execute
 * stores the request and a wrapped callback on the use case, then hands the scheduler a task that
 * calls useCase.run. When the use case reports through the wrapper, the wrapper forwards to
 * notifySuccess or notifyError. Those pass the call on to the scheduler, which decides where it is
 * delivered.
 */
package app.usecase;

/**
 * UI Layer can use this class to run use case
 */

public class UseCaseHandler {

    public static UseCaseHandler instance;

    public final UseCaseScheduler scheduler;

    public UseCaseHandler(UseCaseScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Created on the first call with a thread pool scheduler and reused afterwards. A handler
     * built through the public constructor is separate from this shared instance.
     */
    public static UseCaseHandler getInstance() {
        if (instance == null) {
            instance = new UseCaseHandler(new UseCaseThreadPoolScheduler());
        }
        return instance;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T requestValues,
            UseCase.Callback<R> callback) {

        useCase.setRequestValues(requestValues);
        // Request and callback are stored on the use case object itself, so calling execute again
        // on the same object before the first run starts replaces both.
        useCase.setCallback(new CallbackWrapper<R>(callback, this));

        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        });
    }

    public <V extends UseCase.ResponseValue> void notifySuccess(final V response,
                                                                final UseCase.Callback<V> callback) {
        scheduler.notifySuccess(response, callback);
    }

    public final <V extends UseCase.ResponseValue> void notifyError(
            final UseCase.Callback<V> callback) {
        scheduler.notifyError(callback);
    }

    /**
     * Inserted between the use case and the caller's callback so results travel through the
     * handler's scheduler instead of calling the caller directly on the worker thread.
     */
    public static final class CallbackWrapper<V extends UseCase.ResponseValue>
            implements UseCase.Callback<V> {

        public final UseCase.Callback<V> callback;
        public final UseCaseHandler handler;

        public CallbackWrapper(UseCase.Callback<V> callback, UseCaseHandler handler) {
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void onSuccess(V response) {
            handler.notifySuccess(response, callback);
        }

        @Override
        public void onError() {
            handler.notifyError(callback);
        }
    }
}
