package app.model3

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * 数据库表：登录会话Token
 */
@RealmClass
open class LoginSession(
    @PrimaryKey
    var empId: Int=0,
    var token: String="") : RealmModel
