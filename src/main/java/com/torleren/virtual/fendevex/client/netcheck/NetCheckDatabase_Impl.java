package com.torleren.virtual.fendevex.client.netcheck;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

import app.netcheck.NetCheckDao;
import app.netcheck.NetCheckDaoImpl;

/**
 * The implementation Room looks up for NetCheckDatabase, written by hand as the build runs no
 * annotation processing. The table matches the columns NetCheckDaoImpl writes.
 */
public final class NetCheckDatabase_Impl extends NetCheckDatabase {
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `net_check_report` ("
            + "`timeStamp` INTEGER NOT NULL, `pingOverseaResult` INTEGER NOT NULL, "
            + "`pingDomesticResult` INTEGER NOT NULL, `pingRedteaResult` INTEGER NOT NULL, "
            + "`enableOrderNo` TEXT, `imsi` TEXT, `isWlan` INTEGER NOT NULL, `netType` TEXT, "
            + "`carrier` TEXT, `rplmn` TEXT, `virtualSimRoamingStatus` INTEGER NOT NULL, "
            + "`virtualSimDataStatus` INTEGER NOT NULL, `defaultDataSlotId` INTEGER NOT NULL, "
            + "`simDbm` TEXT, `simAsuLevel` TEXT, `simRssnr` TEXT, `testResult` INTEGER NOT NULL, "
            + "`pingTest` TEXT, PRIMARY KEY(`timeStamp`))";

    private volatile NetCheckDao netCheckDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `net_check_report`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        }, "net_check_report_v1");
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(callback).build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "net_check_report");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM `net_check_report`");
    }

    @Override
    public NetCheckDao netCheckDao() {
        if (netCheckDao == null) {
            synchronized (this) {
                if (netCheckDao == null) {
                    netCheckDao = new NetCheckDaoImpl(this);
                }
            }
        }
        return netCheckDao;
    }
}
