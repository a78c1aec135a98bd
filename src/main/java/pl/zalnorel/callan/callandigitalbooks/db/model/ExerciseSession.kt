/*
 * Maps a session row; previousSession stores only an earlier session's id, so sessions can form a
 * chain. Its questions collection is filled from session_question rows whose session column points
 * here, sorted by questionOrder.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date
import java.util.UUID

@DatabaseTable(tableName = "exercise_session")
class ExerciseSession : DbBase() {
    @DatabaseField
    var lastUpdateTime: Date? = null
    @DatabaseField
    var uploadDate: Date? = null
    @DatabaseField
    var startTime: Date? = null
    @DatabaseField
    var baseSessionQuestionNumber: Int = 0

    @DatabaseField
    var globalId: UUID? = null
    @DatabaseField(foreign = true)
    var previousSession: ExerciseSession? = null

    @DatabaseField
    var score: Double = 0.0

    @ForeignCollectionField(orderColumnName = "questionOrder", foreignFieldName = "session")
    var questions: Collection<SessionQuestion>? = null
}
