/*
 * Maps an exercise row between a Section and its questions: section stores only the parent's id,
 * and questions come from question rows sorted by questionOrder.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "exercise")
class Exercise : DbBase() {
    @DatabaseField
    var name: String? = null
    @DatabaseField
    var shortName: String? = null
    @DatabaseField
    var exerciseOrder: Int = 0
    @DatabaseField(foreign = true)
    var section: Section? = null

    @ForeignCollectionField(orderColumnName = "questionOrder", foreignFieldName = "exercise")
    var questions: Collection<Question>? = null
}
