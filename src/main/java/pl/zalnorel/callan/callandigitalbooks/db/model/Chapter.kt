/*
 * Maps a chapter row; its sections collection is loaded from section rows whose chapter column
 * holds this id, sorted by sectionOrder.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "chapter")
class Chapter : DbBase() {
    @DatabaseField
    var code: String? = null
    @DatabaseField
    var langCode: String? = null
    @DatabaseField
    var name: String? = null
    @DatabaseField
    var version: Int = 0

    /**
     * Plain integer column; nothing here keeps the values unique or gapless.
     */
    @DatabaseField
    var chapterOrder: Int = 0

    @ForeignCollectionField(orderColumnName = "sectionOrder", foreignFieldName = "chapter")
    var sections: Collection<Section>? = null
}
