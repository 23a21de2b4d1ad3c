/*
 * Room database holding only the steps table at schema version 1, exposing its DAO.
 */
package com.dalnolio.app.step.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [StepEntity::class], version = 1, exportSchema = false)
abstract class StepCounterDatabase : RoomDatabase() {
    abstract fun stepCounterDao(): StepCounterDao
}
