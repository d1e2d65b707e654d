package app.scanhistory.dao

import com.zenbefen.android.lib_room.entity.ScanRecordInfo

interface ScanRecordDao {
    suspend fun insertRecord(record: ScanRecordInfo)

    /**
     * Not suspend, so callers must keep it off the main thread.
     */
    fun getRecords(): List<ScanRecordInfo>

    fun deleteRecordById(id: Long)

    fun deleteRecord(scanTime: Long)

    suspend fun clearRecords()
}
