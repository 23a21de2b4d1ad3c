/*
 * Reads and writes the hourly step rows: lookup by hour, upsert, a batch of up to 24 nonzero rows
 * oldest id first, and deletion.
 */
package com.dalnolio.app.step.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface StepCounterDao {
    /**
     * Conflicts arise only on id, so an entity with id 0 is inserted as a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(step: StepEntity)

    @Query("SELECT * FROM steps WHERE hour = :hour")
    suspend fun getStepByHour(hour: String): StepEntity?

    @Query("SELECT * FROM steps WHERE id IN (SELECT id from steps WHERE step > 0 order by id asc limit 24)")
    suspend fun getStepsReadyForSubmission(): List<StepEntity>

    @Delete
    suspend fun delete(steps: List<StepEntity>)
}
