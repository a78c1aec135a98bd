/*
 * Maps a lang_set row pairing a code with a name, both nullable strings.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "lang_set")
class LangSet : DbBase() {
    @DatabaseField
    var code: String? = null
    @DatabaseField
    var name: String? = null
}
