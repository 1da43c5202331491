package com.torleren.virtual.fendevex.client.netcheck;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.netcheck.NetCheckDao;
import app.netcheck.NetCheckReport;

/**
 * Room database of the network check reports. Room builds NetCheckDatabase_Impl.
 */
@Database(entities = {NetCheckReport.class}, version = 1, exportSchema = false)
public abstract class NetCheckDatabase extends RoomDatabase {
    public abstract NetCheckDao netCheckDao();
}
