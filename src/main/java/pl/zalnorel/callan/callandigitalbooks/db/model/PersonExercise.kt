package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

//user's score for exercise
@DatabaseTable(tableName = "person_exercise")
class PersonExercise : DbBase() {
    /**
     * Stored as exercise_id, the column the raw score queries join on.
     */
    @DatabaseField(foreign = true)
    var exercise: Exercise? = null
    /**
     * Column name given explicitly: raw SQL updates "person_exercise set enabled = ?".
     */
    @DatabaseField(columnName = "enabled")
    var isEnabled: Boolean = false
    /**
     * Stored under the property name, score. A new row starts at 0.0 until a score is set.
     */
    @DatabaseField
    var score: Double = 0.0
}
