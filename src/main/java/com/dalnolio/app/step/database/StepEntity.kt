/*
 * One steps row: a step count for an hour string, auto-numbered id.
 */
package com.dalnolio.app.step.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "steps")
data class StepEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val hour: String,
    val step: Int
)
