/*
 * Converts between Date and String with SimpleDateFormat patterns under the Japanese locale,
 * creating a new formatter on every call.
 */
package net.galbetro.inishie2f

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {

    /**
     * 	フォーマットから日付変換
     */
    fun stringToDate(str:String, format:String): Date? {
        val sdf = SimpleDateFormat(format, Locale.JAPAN)
        // A parse failure is swallowed, so the caller gets null instead of an exception.
        var date: Date? = null
        try {
            date = sdf.parse(str)
        }
        catch (e: Exception) {
            //	nothing
        }
        return date
    }

    /**
     * 	日付からフォーマット文字列へ変換
     */
    fun dateToString(date: Date, format:String): String {
        val sdf = SimpleDateFormat(format, Locale.JAPAN)
        return sdf.format(date)
    }
}
