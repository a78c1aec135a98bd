/*
 * Supplies each subclass's id column, generated on insert unless already set.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField

open class DbBase {
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    var id: Long? = null

}
