/*
 * A Realm table of records keyed by a UUID string generated when each object is created, with a
 * count, title, note and creation time.
 */
package app.model3

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

import java.util.Date
import java.util.UUID

/**
 * 数据库表：记录表
 */
@RealmClass
open class RecordEntity : RealmModel {
    var count: Int = 0
    set(value) { field = value }
    get() { return  field }
    /**
     * 记录ID（UUID）
     */
    @PrimaryKey
    var uuid: String = UUID.randomUUID().toString()
    get() { return  field }

    /**
     * 标题
     */
    var title: String = ""
    /**
     * 备注
     */
    var note: String = ""
    /**
     * This is the time the object was constructed, not the time it was saved.
     */
    var createdAt: Date = Date()
}
