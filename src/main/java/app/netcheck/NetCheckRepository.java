/*
 * Wraps one Room database and forwards save, load and clear calls to its report DAO. The builder
 * allows main-thread queries, so the DAO's main-thread assertions pass on any thread.
 */
package app.netcheck;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;

import com.torleren.virtual.fendevex.client.netcheck.NetCheckDatabase;

public class NetCheckRepository {
    public final NetCheckDatabase database;
    public static volatile NetCheckRepository instance;

    public NetCheckRepository(Context context) {
        database = Room.databaseBuilder(
                context, NetCheckDatabase.class, "net_check_report")
                .allowMainThreadQueries().build();
    }

    /**
     * Synchronized so concurrent first calls build only one database; later calls ignore the
     * context passed in.
     */
    public synchronized static NetCheckRepository getInstance(Context context) {
        if (instance == null) {
            instance = new NetCheckRepository(context);
        }
        return instance;
    }

    public int clearAll() {
        return database.netCheckDao().deleteAll();
    }

    public void saveReport(NetCheckReport netCheckReport) {
        database.netCheckDao().insert(netCheckReport);
    }

    public Cursor loadReports() {
        return database.netCheckDao().selectAll();
    }
}
