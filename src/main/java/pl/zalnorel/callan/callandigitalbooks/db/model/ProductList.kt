/*
 * Groups a raw book Cursor with typed exercise sets listing chapters; nothing here maps to a
 * table.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import android.database.Cursor

class ProductList {
    class ExerciseSet(var type: String) {
        var index: Int = 0
        var name: String? = null
        var chapters: List<Chapter>? = null
    }

    var bookListCursor: Cursor? = null
    var exerciseSets: List<ExerciseSet>? = null
}
