/*
 * Abstracts where use case work runs and where success and error results are delivered, so a
 * handler can swap threading strategies.
 */
package app.usecase;

public interface UseCaseScheduler {

    void execute(Runnable task);

    <V extends UseCase.ResponseValue> void notifySuccess(final V response,
                                                         final UseCase.Callback<V> callback);

    <V extends UseCase.ResponseValue> void notifyError(
            final UseCase.Callback<V> callback);
}
