/*
 * Implements the report DAO over a RoomDatabase, with two prepared-statement helpers built once in
 * the constructor: an insertion adapter and a shared delete statement. Writes run inside a
 * database transaction that is marked successful only after the statement finishes, so a thrown
 * exception rolls the write back in endTransaction. Reads open no explicit transaction and hand
 * the caller a raw Cursor over every column of the table.
 */
package app.netcheck;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class NetCheckDaoImpl implements NetCheckDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<NetCheckReport> __insertionAdapterOfNetCheckReport;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NetCheckDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter writes with INSERT OR REPLACE. Saving a report whose timeStamp already exists
    // therefore overwrites that row: two reports stamped 1000 leave one row, holding the second.
    this.__insertionAdapterOfNetCheckReport = new EntityInsertionAdapter<NetCheckReport>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `net_check_report` (`timeStamp`,`pingOverseaResult`,`pingDomesticResult`,`pingRedteaResult`,`enableOrderNo`,`imsi`,`isWlan`,`netType`,`carrier`,`rplmn`,`virtualSimRoamingStatus`,`virtualSimDataStatus`,`defaultDataSlotId`,`simDbm`,`simAsuLevel`,`simRssnr`,`testResult`,`pingTest`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final NetCheckReport value) {
        // Parameter indexes follow the column list in createQuery, from one to eighteen. Booleans
        // are stored as 1 or 0 and null strings as SQL NULL, so reordering either side breaks the
        // mapping.
        statement.bindLong(1, value.getTimeStamp());
        final int _tmp;
        _tmp = value.getPingOverseaResult() ? 1 : 0;
        statement.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getPingDomesticResult() ? 1 : 0;
        statement.bindLong(3, _tmp_1);
        final int _tmp_2;
        // The provider flag fills the fourth column, whose name differs from the field's because
        // of its ColumnInfo annotation.
        _tmp_2 = value.getPingProviderResult() ? 1 : 0;
        statement.bindLong(4, _tmp_2);
        if (value.getEnableOrderNo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getEnableOrderNo());
        }
        if (value.getImsi() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getImsi());
        }
        final int _tmp_3;
        _tmp_3 = value.getIsWlan() ? 1 : 0;
        statement.bindLong(7, _tmp_3);
        if (value.getNetType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getNetType());
        }
        if (value.getCarrier() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getCarrier());
        }
        if (value.getRplmn() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getRplmn());
        }
        final int _tmp_4;
        _tmp_4 = value.getVirtualSimRoamingStatus() ? 1 : 0;
        statement.bindLong(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getVirtualSimDataStatus() ? 1 : 0;
        statement.bindLong(12, _tmp_5);
        // The slot id is bound directly as an integer with no null case, since it is a primitive.
        statement.bindLong(13, value.getDefaultDataSlotId());
        if (value.getSimDbm() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getSimDbm());
        }
        if (value.getSimAsuLevel() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getSimAsuLevel());
        }
        if (value.getSimRssnr() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getSimRssnr());
        }
        final int _tmp_6;
        _tmp_6 = value.getTestResult() ? 1 : 0;
        statement.bindLong(17, _tmp_6);
        if (value.getPingTest() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getPingTest());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM net_check_report";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getDependencies() {
    // No dependency classes are declared, so an empty list is returned.
    return Collections.emptyList();
  }

  @Override
  public void insert(final NetCheckReport netCheckReport) {
    // Throws on the main thread unless the database was built to allow main-thread queries, as the
    // repository does.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNetCheckReport.insert(netCheckReport);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor selectAll() {
    final String _sql = "SELECT * FROM net_check_report";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The caller owns the returned Cursor and must close it.
    return __db.query(_statement);
  }

  @Override
  public int deleteAll() {
    __db.assertNotMainThread();
    // The shared statement is released in the outer finally, so it returns to the pool even if the
    // delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // This is the number of rows removed, which is zero on an empty table.
        int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
