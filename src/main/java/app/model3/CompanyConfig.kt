package app.model3

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * Every constructor parameter has a default so Realm can create instances without arguments; empId
 * is the primary key.
 */
@RealmClass
open class CompanyConfig(
    @PrimaryKey
    var empId: Int = 0,
    var djCopyRight: String = "",
    var jgCopyRight: String = "",
    var msgMaxAddEmpNum: Int = 1000,
    var isAllowClientUploadAttr: Boolean = true,
    var ioSysProfiles: RealmList<ModeConfigEntry> = RealmList(),
    var clientSets: RealmList<ConfigEntry> = RealmList(),
    /*HIS系统地址*/
    var bdetyyHisUrl: String? = ""
): RealmModel
