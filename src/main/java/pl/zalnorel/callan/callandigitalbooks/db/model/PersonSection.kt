package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

//user's score for section
@DatabaseTable(tableName = "person_section")
class PersonSection : DbBase() {
    /**
     * Stored as section_id, the column the raw score queries join on.
     */
    @DatabaseField(foreign = true)
    var section: Section? = null
    /**
     * Column name given explicitly so the "is" prefix of the Kotlin property is not part of the
     * stored name.
     */
    @DatabaseField(columnName = "enabled")
    var isEnabled: Boolean = false
    /**
     * Stored under the property name, score. A new row starts at 0.0 until a score is set on it.
     */
    @DatabaseField
    var score: Double = 0.0
}
