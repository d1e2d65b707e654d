/*
 * Manages scan history in the Room database through one lazily fetched DAO. Clearing and inserting
 * each launch a new main-thread coroutine. Expired and single-record deletes run on the caller's
 * thread. The list is fetched anew from the DAO on every read.
 */
package app.scan

import app.system.StringResolver
import com.zenbefen.android.lib_base.R
import com.zenbefen.android.lib_room.database.HmasDataBase
import com.zenbefen.android.lib_room.entity.ScanRecordInfo
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object ScanRecordsManager {

    private val dao by lazy { HmasDataBase.getDatabase().getDao() }

    val scanRecordList  get() = dao.getRecords()

    fun clearScanRecordList(callBack: (String) -> Unit) {
        MainScope().launch {
            dao.clearRecords()
            //删除成功
            callBack(StringResolver.getString(R.string.hmas_delete_success))
        }
    }

    /**
     * The default is seven days, 604,800,000 ms, which fits the Int arithmetic before widening to
     * Long.
     */
    fun deleteExpiredRecords(expireTime: Long = 1_000 * 60 * 60 * 24 * 7){
        // Runs synchronously on the caller's thread; records scanned before now minus expireTime go.
        dao.deleteRecordsBefore(System.currentTimeMillis() - expireTime)
    }

    fun deleteRecord(timestamp: Long) {
        dao.deleteRecord(timestamp)
    }

    fun insertScanRecordInfo(scanRecordInfo: ScanRecordInfo) {
        MainScope().launch {
            dao.insertRecord(scanRecordInfo)
        }
    }

}
