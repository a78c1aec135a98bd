/*
 * Maps a notification row with title, body and date, all nullable, plus an instant flag that
 * defaults to false.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.Date

@DatabaseTable(tableName = "notification")
class AppNotification : DbBase() {
    @DatabaseField
    var title: String? = null
    @DatabaseField
    var body: String? = null
    @DatabaseField
    var date: Date? = null
    @DatabaseField
    var instant: Boolean = false
}
