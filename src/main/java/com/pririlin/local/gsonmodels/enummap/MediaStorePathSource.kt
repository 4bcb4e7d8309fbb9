/*
 * Lists the file paths of images on external storage, newest first, by querying the Android
 * MediaStore for its DATA column. listImagePaths turns the cursor into a list inside a Single.
 * extractRows reads every column of each row, and SingleColumnParser turns each one-column row
 * into a String.
 */
package com.pririlin.local.gsonmodels.enummap

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.provider.MediaStore
import com.pririlin.data.api.PathSource
import io.reactivex.Single

class MediaStorePathSource(
    private val context: Context
): PathSource {

    private val parser: (Array<Any?>) -> String = SingleColumnParser
    override fun listImagePaths(): Single<List<String>> {
        // The query runs as soon as listImagePaths is called, not when the returned Single is
        // subscribed.
        val query = queryPaths()
            ?: return Single.error(SQLiteException("Media store query returned no cursor"))
        // A missing cursor is reported as an error; the cursor is closed once its rows are read.
        return Single.just<Cursor>(query).map { cursor -> cursor.use { it.extractRows(parser) } }
    }

    private fun queryPaths(): Cursor? {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // No selection is passed, so every image row is returned, and sorting by DATE_ADDED
        // descending puts the most recently added images first.
        return context.contentResolver?.query(
            uri, projection,
            null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )
    }
    private fun <T> Cursor.extractRows(rowParser: (Array<Any?>) -> T): List<T> {
        fun readColumn(index: Int): Any? {
            // isNull is checked first, so a null cell becomes null whatever its type, and any
            // unlisted type also yields null.
            if (isNull(index)) return null
            return when (getType(index)) {
                Cursor.FIELD_TYPE_INTEGER -> getLong(index)
                Cursor.FIELD_TYPE_FLOAT -> getDouble(index)
                Cursor.FIELD_TYPE_STRING -> getString(index)
                Cursor.FIELD_TYPE_BLOB -> getBlob(index)
                else -> null
            }
        }

        fun readColumns(): Array<Any?> =
            Array(columnCount) { readColumn(it) }

        val result = ArrayList<T>(count)

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop does
        // not run and an empty list is returned.
        moveToFirst()

        while (!isAfterLast) {
            val row = readColumns()
            val item = rowParser(row)
            result += item

            moveToNext()
        }

        return result
    }

    private object SingleColumnParser :
        Function1<Array<Any?>, String> {

        override fun invoke(columns: Array<Any?>): String {
            // The projection requests a single column, so any other width means an unexpected
            // cursor; a null value in that column fails the String cast.
            if (columns.size != 1) {
                throw SQLiteException(
                    "Invalid row: row for SingleColumnParser " +
                            "must contain exactly one column"
                )
            }
            return columns[0] as String
        }
    }
}
