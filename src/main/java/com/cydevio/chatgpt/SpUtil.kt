/*
 * Wraps one private SharedPreferences file with typed getters and setters.
 */
package com.cydevio.chatgpt

import android.content.Context
import android.content.SharedPreferences

/**
 * Every write opens its own editor and uses apply, so the new value is visible in memory at once
 * while the disk write happens in the background. A batch of several puts therefore makes several
 * separate edits.
 */
class SpUtil(context: Context) {

    private val mContext: Context = context
    private val mPref: SharedPreferences

    init {
        val PREF_NAME = "TRENDSAPYHI"
        mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    }


    fun putString(str: String, `val`: String) {
        val edt = mPref.edit()
        edt.putString(str, `val`)
        edt.apply()
    }

    fun putLong(str: String, `val`: Long) {
        val edt = mPref.edit()
        edt.putLong(str, `val`)
        edt.apply()
    }

    fun putInt(str: String, `val`: Int) {
        val edt = mPref.edit()
        edt.putInt(str, `val`)
        edt.apply()
    }

    fun putBoolean(str: String, `val`: Boolean) {
        val edt = mPref.edit()
        edt.putBoolean(str, `val`)
        edt.apply()
    }

    fun getBoolean(str: String): Boolean {
        return mPref.getBoolean(str, false)
    }

    fun getBoolean(str: String, def: Boolean): Boolean {
        return mPref.getBoolean(str, def)
    }

    /**
     * A missing key yields "", while the overload with a default returns whatever default is
     * given.
     */
    fun getString(str: String): String? {
        return mPref.getString(str, "")
    }

    fun getString(str: String, def: String): String? {
        return mPref.getString(str, def)
    }

    /**
     * A missing key yields 0.
     */
    fun getLong(str: String): Long {
        return mPref.getLong(str, 0)
    }

    /**
     * The Int default is widened to Long; for example, a default of 5 returns 5L when the key is
     * absent.
     */
    fun getLong(str: String, defInt: Int): Long {
        return mPref.getLong(str, defInt.toLong())
    }

    fun getInt(str: String): Int {
        return mPref.getInt(str, 0)
    }

    fun getInt(str: String, defInt: Int): Int {
        return mPref.getInt(str, defInt)
    }

    fun contains(str: String): Boolean {
        return mPref.contains(str)
    }


    fun remove(keyName: String) {
        val edt = mPref.edit()
        edt.remove(keyName)
        edt.apply()
    }

    /**
     * Removes every key in this preference file, not just those written through this class.
     */
    fun clear() {
        val edt = mPref.edit()
        edt.clear()
        edt.apply()
    }

}
