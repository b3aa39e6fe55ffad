/*
 * Realm row holding one item/value string pair.
 */
package app.model3

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.UUID

@RealmClass
open class ConfigEntry(
        var item: String = "",
        var itemValue: String = ""
) : RealmModel {
    /**
     * The key is random per instance, so entries with the same item are stored as separate rows.
     */
    @PrimaryKey
    var uuid: String = UUID.randomUUID().toString()
}
