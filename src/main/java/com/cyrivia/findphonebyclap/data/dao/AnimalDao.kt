/*
 * Room access to animal_table: inserts, updates, deletes, a full read, a name existence check and
 * a lookup by id.
 */
package com.cyrivia.findphonebyclap.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cyrivia.findphonebyclap.data.model.Animal

@Dao
interface AnimalDao {
    /**
     * A row whose id already exists is skipped and the stored row is kept. An Animal with id 0
     * gets a generated key, so it never conflicts.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(animal: Animal)

    /**
     * Rows with an existing id overwrite the stored ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(animals: List<Animal>)

    @Delete
    fun delete(animal: Animal)

    @get:Query("SELECT * FROM animal_table")
    val allAnimals: List<Animal>

    @Update
    fun update(animal: Animal)

    @Query("SELECT EXISTS(SELECT * FROM animal_table WHERE name = :name)")
    fun isExistName(name: String?): Boolean

    @Query("DELETE FROM animal_table")
    fun deleteAll()

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM animal_table WHERE id = :id")
    fun getSoundById(id: Int): Animal?
}
