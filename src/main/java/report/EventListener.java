package report;

import android.content.Context;

import app.profile2.ProfileRecycler;

/**
 * Receives the engine's profile events for reporting. It keeps the context and the recycler whose
 * state the events describe.
 */
public class EventListener {
    public final Context context;
    public final ProfileRecycler recycler;

    public EventListener(Context context, ProfileRecycler recycler) {
        this.context = context;
        this.recycler = recycler;
    }
}
