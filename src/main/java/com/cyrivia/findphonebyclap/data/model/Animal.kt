/*
 * Room entity for one row of animal_table.
 */
package com.cyrivia.findphonebyclap.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 tells Room to assign a new key on insert. Every field except image and name has a
 * default, and audio defaults to an empty string.
 */
@Entity(tableName = "animal_table")
data class Animal(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") val id: Int = 0, // auto generate
    @ColumnInfo(name = "image") val image: Int,
    @ColumnInfo(name = "imageDeactive") val imageDeactive: Int = 0,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "animation") val animation: Int = 0,
    @ColumnInfo(name = "audio") val audio: String = "",
    @ColumnInfo(name = "is_custom_sound") val isCustomSound: Boolean = false
)
