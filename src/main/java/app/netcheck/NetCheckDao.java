/*
 * Room access to the net_check_report table: insert replacing a row with the same key, read all
 * rows as a cursor, delete all.
 */
package app.netcheck;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface NetCheckDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NetCheckReport netCheckReport);

    @Query("SELECT * FROM net_check_report")
    Cursor selectAll();

    @Query("DELETE FROM net_check_report")
    int deleteAll();
}
