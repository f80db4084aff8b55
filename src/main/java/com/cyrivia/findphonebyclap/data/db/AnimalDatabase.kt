/*
 * Room database with a single Animal table at schema version 3, exposed as a lazily built
 * process-wide singleton. getInstance reads the volatile field without locking and only takes the
 * lock to build it.
 */
package com.cyrivia.findphonebyclap.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cyrivia.findphonebyclap.data.dao.AnimalDao
import com.cyrivia.findphonebyclap.data.model.Animal

@Database(entities = [Animal::class], version = 3)
abstract class AnimalDatabase : RoomDatabase() {
    abstract fun animalDao(): AnimalDao

    companion object {
        @Volatile
        private var instance: AnimalDatabase? = null

        fun getInstance(context: Context): AnimalDatabase {
            if (instance != null) {
                return instance!!
            }
            synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                instance?.let { return it }
                // Queries may run on the main thread. When the schema version changes and no
                // migration is defined, Room drops and recreates the tables, so stored rows are
                // lost.
                instance = Room.databaseBuilder(
                    context, AnimalDatabase::class.java, "ANIMAL_DATABASE"
                ).allowMainThreadQueries().fallbackToDestructiveMigration()
                    .build()
                return instance!!
            }
        }
    }
}
