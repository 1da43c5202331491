/*
 * A Handler that carries the application Context and ProfileRecycler to tasks; it is created with
 * no Looper argument, so it runs posted work on the constructing thread's Looper.
 */
package app.task;

import android.content.Context;
import android.os.Handler;

import app.profile2.ProfileRecycler;

public class TaskHandler extends Handler {
    public ProfileRecycler listener;
    public Context context;

    public TaskHandler(Context context, ProfileRecycler listener) {
        this.listener = listener;
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public ProfileRecycler getListener() {
        return listener;
    }
}
