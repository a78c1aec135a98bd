package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

//user's score for question
@DatabaseTable(tableName = "person_question")
class PersonQuestion : DbBase() {
    /**
     * One row links a question to a score; nothing here stops two rows for the same
     * question.
     */
    @DatabaseField(foreign = true)
    var question: Question? = null
    @DatabaseField
    var score: Double = 0.0
}
