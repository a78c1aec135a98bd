/*
 * Maps one answered question within an ExerciseSession, linking the session and the Question by
 * id; questionOrder is the column ExerciseSession.questions sorts by.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

@DatabaseTable(tableName = "session_question")
class SessionQuestion : DbBase() {
    @DatabaseField
    var submitDate: Date? = null
    @DatabaseField
    var score: Double = 0.0
    @DatabaseField
    var questionOrder: Int = 0
    @DatabaseField(foreign = true)
    var session: ExerciseSession? = null
    @DatabaseField(foreign = true)
    var question: Question? = null
    /**
     * A column of its own, readable without loading the referenced Question.
     */
    @DatabaseField
    var questionName: String? = null
    @DatabaseField
    var updateDate: Date? = null
}
