package app.netcheck;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

import q0.k_2;

/**
 * Implements NetCheckDao over one RoomDatabase. The insert adapter and the delete statement are
 * built once and reused on every call.
 */
public final class NetCheckDaoImpl implements NetCheckDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<NetCheckReport> __insertionAdapterOfNetCheckReport;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NetCheckDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNetCheckReport = new EntityInsertionAdapter<NetCheckReport>(__db) {
      @Override
      @NonNull
      public String e() {
        // The column order here fixes the placeholder indices in bind(), so adding or moving a
        // column means editing both. The fourth column carries pingProviderResult.
        return "INSERT OR REPLACE INTO `net_check_report` (`timeStamp`,`pingOverseaResult`,`pingDomesticResult`,`pingRedteaResult`,`enableOrderNo`,`imsi`,`isWlan`,`netType`,`carrier`,`rplmn`,`virtualSimRoamingStatus`,`virtualSimDataStatus`,`defaultDataSlotId`,`simDbm`,`simAsuLevel`,`simRssnr`,`testResult`,`pingTest`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final k_2 statement,
          final NetCheckReport value) {
        statement.k(1, value.getTimeStamp());
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false.
        _tmp = value.getPingOverseaResult() ? 1 : 0;
        statement.k(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getPingDomesticResult() ? 1 : 0;
        statement.k(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getPingProviderResult() ? 1 : 0;
        statement.k(4, _tmp_2);
        // Each nullable String column has its own null branch, so a null field is never passed as
        // a value.
        if (value.getEnableOrderNo() == null) {
          statement.v(5);
        } else {
          statement.g(5, value.getEnableOrderNo());
        }
        if (value.getImsi() == null) {
          statement.v(6);
        } else {
          statement.g(6, value.getImsi());
        }
        final int _tmp_3;
        _tmp_3 = value.getIsWlan() ? 1 : 0;
        statement.k(7, _tmp_3);
        if (value.getNetType() == null) {
          statement.v(8);
        } else {
          statement.g(8, value.getNetType());
        }
        if (value.getCarrier() == null) {
          statement.v(9);
        } else {
          statement.g(9, value.getCarrier());
        }
        if (value.getRplmn() == null) {
          statement.v(10);
        } else {
          statement.g(10, value.getRplmn());
        }
        final int _tmp_4;
        _tmp_4 = value.getVirtualSimRoamingStatus() ? 1 : 0;
        statement.k(11, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getVirtualSimDataStatus() ? 1 : 0;
        statement.k(12, _tmp_5);
        // defaultDataSlotId is a primitive int, so it needs no null branch.
        statement.k(13, value.getDefaultDataSlotId());
        if (value.getSimDbm() == null) {
          statement.v(14);
        } else {
          statement.g(14, value.getSimDbm());
        }
        if (value.getSimAsuLevel() == null) {
          statement.v(15);
        } else {
          statement.g(15, value.getSimAsuLevel());
        }
        if (value.getSimRssnr() == null) {
          statement.v(16);
        } else {
          statement.g(16, value.getSimRssnr());
        }
        final int _tmp_6;
        _tmp_6 = value.getTestResult() ? 1 : 0;
        statement.k(17, _tmp_6);
        if (value.getPingTest() == null) {
          statement.v(18);
        } else {
          statement.g(18, value.getPingTest());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String e() {
        final String _query = "DELETE FROM net_check_report";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final NetCheckReport netCheckReport) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfNetCheckReport.j(netCheckReport);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public Cursor selectAll() {
    final String _sql = "SELECT * FROM net_check_report";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The caller owns the returned Cursor and must close it.
    return __db.query(_statement);
  }

  @Override
  public int deleteAll() {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteAll.b();
    try {
      __db.e();
      try {
        int _result = _stmt.h();
        __db.A();
        return _result;
      } finally {
        __db.i();
      }
    } finally {
      // Releases _stmt on every path, including when the inner block throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
