/*
 * Realm row holding an item/value pair scoped to a mode string.
 */
package app.model3

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.UUID

@RealmClass
open class ModeConfigEntry(
        var mode: String = "",
        var item: String = "",
        var itemValue: String = ""
) : RealmModel {
    /**
     * A fresh random key per instance means duplicate mode/item pairs become separate rows.
     */
    @PrimaryKey
    var uuid: String = UUID.randomUUID().toString()
}
