/*
 * Maps a person_chapter row: chapter stores the Chapter id, and the columns stay named enabled and
 * available although the properties carry an is prefix.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "person_chapter")
class PersonChapter : DbBase() {
    @DatabaseField(foreign = true)
    var chapter: Chapter? = null
    @DatabaseField(columnName = "enabled")
    var isEnabled: Boolean = false
    @DatabaseField(columnName = "available")
    var isAvailable: Boolean = false
    @DatabaseField
    var score: Double = 0.0
}
