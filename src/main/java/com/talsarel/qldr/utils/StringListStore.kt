/*
 * Saves each list as JSON array text under its key in one private preferences file. init must run
 * before any other call, because prefs is lateinit.
 */
package com.talsarel.qldr.utils

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray

// Keeps string lists under a key in the app's SharedPreferences
object StringListStore {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("string_list_store", Context.MODE_PRIVATE)
    }

    fun getList(key: String): List<String> {
        // A key with nothing stored returns an empty list without parsing.
        val array = JSONArray(prefs.getString(key, null) ?: return emptyList())
        return List(array.length()) { array.getString(it) }
    }

    fun putList(key: String, list: List<String>) {
        prefs.edit().putString(key, JSONArray(list).toString()).apply()
    }

    /**
     * Each check reads and parses the whole stored list again.
     */
    fun containsInList(key: String, value: String): Boolean = getList(key).contains(value)
}
