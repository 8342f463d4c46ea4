/*
 * Wraps one private SharedPreferences file with typed load and save calls keyed by string resource
 * IDs, and each ID is resolved to its text through the application context before use.
 * Single-value saves and removes commit at once, while the map and list variants gather many
 * writes on one editor and commit them together. Every call reads
 * MyApplication.applicationContext, so MyApplication.onCreate must have run first.
 */
package net.galbetro.inishie2f

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtil  {

    private const val PREFERENCES_NAME = "Inishie2"

    private val sharedPreferences: SharedPreferences
        get() = MyApplication.applicationContext.getSharedPreferences(PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )

    /**
     * The getter calls edit() again on each access, so every read of this property gives a
     * separate Editor, and puts on one are lost unless that same instance is committed.
     */
    private val editor: SharedPreferences.Editor
        get() = sharedPreferences.edit()

    fun loadPreferences(keyId: Int, defValue: String?): String? {
        return sharedPreferences.getString(MyApplication.applicationContext.getString(keyId), defValue)
    }

    fun savePreferences(keyId: Int, value: String) {
        // commit() writes synchronously and returns a success flag, which is discarded here.
        editor.putString(MyApplication.applicationContext.getString(keyId), value).commit()
    }

    fun loadPreferences(keyId: Int, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(MyApplication.applicationContext.getString(keyId), defValue)
    }

    fun savePreferences(keyId: Int, value: Boolean) {
        editor.putBoolean(MyApplication.applicationContext.getString(keyId), value).commit()
    }

    fun loadPreferences(keyId: Int, defValue: Long): Long {
        return sharedPreferences.getLong(MyApplication.applicationContext.getString(keyId), defValue)
    }

    fun savePreferences(keyId: Int, value: Long) {
        editor.putLong(MyApplication.applicationContext.getString(keyId), value).commit()
    }

    fun loadPreferences(keyId: Int, defValue: Int): Int {
        return sharedPreferences.getInt(MyApplication.applicationContext.getString(keyId), defValue)
    }

    fun savePreferences(keyId: Int, value: Int) {
        editor.putInt(MyApplication.applicationContext.getString(keyId), value).commit()
    }

    fun savePreferences(keyValueMap: Map<Int, String>) {
        // Holds one Editor locally, because reading the property inside the loop would spread the
        // puts over editors that are never committed.
        val editor = editor
        for (keyId in keyValueMap.keys) {
            editor.putString(MyApplication.applicationContext.getString(keyId), keyValueMap[keyId])
        }
        editor.commit()
    }

    fun savePreferences(stringMap: Map<Int, String>?, booleanMap: Map<Int, Boolean>?, longMap: Map<Int, Long>?) {
        val editor = editor
        // A null map skips that type entirely, and commit still runs even when all three maps are
        // null.
        if (stringMap != null) {
            for (keyId in stringMap.keys) {
                editor.putString(MyApplication.applicationContext.getString(keyId), stringMap[keyId])
            }
        }
        if (booleanMap != null) {
            for (keyId in booleanMap.keys) {
                editor.putBoolean(MyApplication.applicationContext.getString(keyId), booleanMap[keyId]!!)
            }
        }
        if (longMap != null) {
            for (keyId in longMap.keys) {
                editor.putLong(MyApplication.applicationContext.getString(keyId), longMap[keyId]!!)
            }
        }
        editor.commit()
    }

    fun removePreference(keyId: Int){
        editor.remove(MyApplication.applicationContext.getString(keyId)).commit()
    }

    fun removePreferences(list: List<Int>){
        val editor = editor
        list.forEach { keyId ->
            editor.remove(MyApplication.applicationContext.getString(keyId))
        }
        editor.commit()
    }
}
