/*
 * Declares the Room database that stores ScanRecordInfo rows, and hands out one shared instance,
 * built lazily on the application context, through which callers reach ScanRecordDao.
 */
package com.zenbefen.android.lib_room.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zenbefen.android.lib_base.base.BaseApplication
import app.scanhistory.dao.ScanRecordDao
import com.zenbefen.android.lib_room.entity.ScanRecordInfo

@Database(entities = [ScanRecordInfo::class], version = 1, exportSchema = false)
abstract class HmasDataBase : RoomDatabase() {

    companion object {

        private var hmasDataBase: HmasDataBase? = null

        /**
         * Synchronized so that two threads calling at once cannot each build an instance; queries
         * may run on the main thread, and a missing migration drops and recreates the tables.
         */
        @Synchronized
        fun getDatabase(): HmasDataBase {
            // Reuse the cached instance; build and cache it on first use
            return hmasDataBase ?: Room.databaseBuilder(
                BaseApplication.getInstance(),
                HmasDataBase::class.java,
                "HMAS_DB"
            ).allowMainThreadQueries().fallbackToDestructiveMigration().build().also { hmasDataBase = it }
        }

    }

    abstract fun getDao(): ScanRecordDao

}
