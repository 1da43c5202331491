/*
 * Receives a call's outcome: the parsed Response2, or a failure.
 */
package smdp.protocol;

public interface Callback {
    void onFailure(Call call);

    void onResponse(Call call, Response2 response);
}
