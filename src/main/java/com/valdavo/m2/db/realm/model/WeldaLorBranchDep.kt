/*
 * Realm-persisted record with an indexed code, a branch id and a people count, also Serializable;
 * the three Ignore fields live in memory only and are never written by Realm.
 */
package com.valdavo.m2.db.realm.model

import io.realm.RealmModel
import io.realm.annotations.Ignore
import io.realm.annotations.Index
import io.realm.annotations.RealmClass

import java.io.Serializable

@RealmClass
open class WeldaLorBranchDep(
        open var objId: Int = 0,
        @Index
        open var objCode: String = "",
        open var objName: String = "",
        open var branchId: Int = 0,//单位Id
        open var type: Int = 0,
        open var peopleNum: String = "",//人数
        @Ignore open var fullName:String? = "",
        @Ignore open var isLast: Boolean = false,
        @Ignore open var isSelect: Boolean = false,
) : RealmModel,Serializable{
    /**
     * False for an empty count or the literal "0"; any other text, such as "12", shows.
     */
    fun isShowPeopleNum() = peopleNum != "0" && peopleNum.isNotEmpty()
}
