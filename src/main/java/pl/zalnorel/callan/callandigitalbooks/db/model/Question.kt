/*
 * Maps one question row; exercise stores only the parent Exercise id, and questionOrder is the
 * column Exercise.questions sorts by. Answers and wrong answers are single text columns whose
 * format is not fixed here.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "question")
class Question : DbBase() {

    @DatabaseField
    var typeId: Int = 0
    @DatabaseField
    var question: String? = null
    @DatabaseField
    var type: String? = null
    @DatabaseField
    var correctAnswer: String? = null
    @DatabaseField
    var wrongAnswers: String? = null
    @DatabaseField
    var correction: String? = null
    @DatabaseField
    var instructions: String? = null
    @DatabaseField
    var resourceBase: String? = null
    @DatabaseField
    var affirm: String? = null
    @DatabaseField
    var questionOrder: Int = 0
    @DatabaseField(foreign = true)
    var exercise: Exercise? = null
    /**
     * A nullable Boolean, so a null column value stays null instead of becoming false.
     */
    @DatabaseField
    var hasImage: Boolean? = null
    @DatabaseField
    var answer: String? = null
    @DatabaseField
    var answers: String? = null
    @DatabaseField
    var askingSexMale: Boolean? = null

}
