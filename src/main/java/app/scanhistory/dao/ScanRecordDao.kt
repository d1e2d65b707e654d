/*
 * Room data access for ScanRecordInfo rows, which it inserts, reads and deletes by their timestamp
 * column. Inserts replace a conflicting row, and reads come back newest first. The non-suspend
 * reads and deletes block, so they need a background thread unless the database allows main-thread
 * queries.
 */
package app.scanhistory.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenbefen.android.lib_room.entity.ScanRecordInfo

@Dao
interface ScanRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecord(record: ScanRecordInfo)

    @Query("SELECT * FROM ScanRecordInfo ORDER BY timestamp DESC")
    fun getRecords(): MutableList<ScanRecordInfo>

    /**
     * Strict less-than, so a record stamped exactly at the cutoff is kept.
     */
    @Query("DELETE FROM ScanRecordInfo WHERE timestamp < :timestamp")
    fun deleteRecordsBefore(timestamp: Long)

    @Query("DELETE FROM ScanRecordInfo WHERE timestamp = :scanTime")
    fun deleteRecord(scanTime: Long)

    @Query("DELETE FROM ScanRecordInfo")
    suspend fun clearRecords()
}
