/*
 * Forwards stored network-check records to VSimUseReportManager and then deletes them. Each start
 * queries a content provider on the thread pool. Every row is copied into the manager's SIM-using
 * status and reported. After a full pass, all rows in the provider are deleted. The service stops
 * itself when the task ends, whether or not it succeeded.
 */
package com.torleren.roaming.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TimeUtil;
import com.torleren.masterbase.lite.util.threadpool.ThreadManager;
import com.torleren.masterbase.lite.util.threadpool.runnable.BaseRunnable;
import com.torleren.masterbase.remote.util.VSimUseReportManager;

public class NetCheckReportService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The provider query and reports run on a ThreadManager thread. onStartCommand returns at
        // once.
        ThreadManager.getInstance().start(new BaseRunnable() {
            @Override
            public void run() {
                // The outer try exists only for the finally, so stopSelf runs even if getting the
                // resolver throws.
                try {
                    LogUtil.i("NetCheckReportService", "NetCheckReportService on start command");
                    ContentResolver resolver = getApplicationContext().getContentResolver();
                    Uri uri = Uri.parse("content://com.torleren.provider.netcheck");
                    // try-with-resources closes the cursor even when a report throws. Both a null
                    // cursor and an empty one skip reporting and deletion.
                    try (Cursor cursor = resolver.query(uri, null, null, null)) {
                        if (cursor != null && cursor.getCount() != 0) {
                            LogUtil.i("NetCheckReportService", "net check cursor count [" + cursor.getCount() + "]");
                            while (cursor.moveToNext()) {
                                // Columns are read by position, so the provider's column order
                                // must match these indexes from 0 to 17.
                                long checkTime = cursor.getLong(0);
                                int id = cursor.getInt(1);
                                int time = cursor.getInt(2);
                                int type = cursor.getInt(3);
                                String enableOrderNo = cursor.getString(4);
                                String imsi = cursor.getString(5);
                                int isWlan = cursor.getInt(6);
                                String netType = cursor.getString(7);
                                String carrier = cursor.getString(8);
                                String rPlmn = cursor.getString(9);
                                int vSimRoamingStatus = cursor.getInt(10);
                                int vSimDataStatus = cursor.getInt(11);
                                int defaultDataSlotId = cursor.getInt(12);
                                String simDbm = cursor.getString(13);
                                String simAsuLevel = cursor.getString(14);
                                String simRssnr = cursor.getString(15);
                                int netCheckStatus = cursor.getInt(16);
                                String result = cursor.getString(17);
                                // The status fields are set before reportOrderUseNetCheck, which
                                // takes no argument. That call relies on the status already
                                // holding this row's values.
                                VSimUseReportManager reportManager = VSimUseReportManager.getInstance(getApplicationContext());
                                VSimUseReportManager.VSimUsingStatus simUsingStatus = reportManager.getSimUsingStatus();
                                simUsingStatus.setEnableOrderNo(enableOrderNo);
                                simUsingStatus.setImsi(imsi);
                                // Integer flags count as true only when equal to 1. Any other
                                // value, such as 2, becomes false.
                                simUsingStatus.setWlan(isWlan == 1);
                                simUsingStatus.setNetType(netType);
                                simUsingStatus.setCarrier(carrier);
                                simUsingStatus.setRPlmn(rPlmn);
                                simUsingStatus.setVSimRoamingStatus(vSimRoamingStatus == 1);
                                simUsingStatus.setVSimDataStatus(vSimDataStatus == 1);
                                simUsingStatus.setDefaultDataSlotId(defaultDataSlotId);
                                simUsingStatus.setSimDbm(simDbm);
                                simUsingStatus.setSimAsuLevel(simAsuLevel);
                                simUsingStatus.setSimRssnr(simRssnr);
                                simUsingStatus.setTestResult(netCheckStatus == 1);
                                simUsingStatus.setPingTest(result);
                                LogUtil.i("NetCheckReportService", "report sim using status now :[" + simUsingStatus + "check time:" + TimeUtil.getStandardDateTime(checkTime) + "]");
                                reportManager.reportOrderUseNetCheck();
                            }
                            // Deletion uses no selection, so all rows are removed at once, not
                            // only those just read. If any report throws, the catch below skips
                            // this step and the rows stay for the next start.
                            int rows = resolver.delete(uri, null, null);
                            LogUtil.i("NetCheckReportService", "reported model delete successful total count [" + rows + "]");
                        }
                    } catch (Exception e) {
                        LogUtil.e("NetCheckReportService", "net check report service error " + e.getMessage());
                    }
                } finally {
                    // stopSelf is called only when the background task finishes, even though
                    // onStartCommand has already returned.
                    stopSelf();
                }
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

}
