/*
 * Maps a section row, the level between Chapter and Exercise; its exercises are sorted by
 * exerciseOrder, and sectionOrder is what Chapter.sections sorts by.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "section")
class Section : DbBase() {
    @DatabaseField
    var name: String? = null
    @DatabaseField
    var sectionType: String? = null
    @DatabaseField
    var sectionOrder: Int = 0
    /**
     * Stored as the chapter id, so a loaded Section may hold a Chapter with only id filled.
     */
    @DatabaseField(foreign = true)
    var chapter: Chapter? = null

    @ForeignCollectionField(orderColumnName = "exerciseOrder", foreignFieldName = "section")
    var exercises: Collection<Exercise>? = null
}
