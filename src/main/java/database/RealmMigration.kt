package database

import io.realm.FieldAttribute
import io.realm.e0_2
import io.realm.h_2
import io.realm.j0_2
import io.realm.l0_2

/**
 * Schema steps keyed by the stored version; SCHEMA_VERSION below is 3.
 */
class RealmMigration : e0_2 {
    override fun a(realm: h_2, oldVersion: Long, newVersion: Long) {
        val schema: l0_2 = realm.c0()
        // Version 0: create the IoSysProfile, ClientSet and ServiceSetting schemas
        if (oldVersion == 0L) {
            schema.e("IoSysProfile")
                .c(
                    "id",
                    String::class.java,
                    FieldAttribute.PRIMARY_KEY,
                    FieldAttribute.REQUIRED
                )
                .c("mode", String::class.java, FieldAttribute.REQUIRED)
                .c("item", String::class.java, FieldAttribute.REQUIRED)
                .c("itemValue", String::class.java, FieldAttribute.REQUIRED)
            schema.e("ClientSet")
                .c(
                    "id",
                    String::class.java,
                    FieldAttribute.PRIMARY_KEY,
                    FieldAttribute.REQUIRED
                )
                .c("item", String::class.java, FieldAttribute.REQUIRED)
                .c("itemValue", String::class.java, FieldAttribute.REQUIRED)
            // IoSysProfile and ClientSet are set up just above because ServiceSetting looks them
            // up here; !! throws if a lookup yields null.
            schema.e("ServiceSetting")
                .c("empId", Int::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .c("djCopyRight", String::class.java, FieldAttribute.REQUIRED)
                .c("jgCopyRight", String::class.java, FieldAttribute.REQUIRED)
                .c("msgMaxAddEmpNum", Int::class.java, FieldAttribute.REQUIRED)
                .c("isAllowClientUploadAttr", Boolean::class.java, FieldAttribute.REQUIRED)
                .f("ioSysProfiles", schema.g("IoSysProfile")!!)
                .f("clientSets", schema.g("ClientSet")!!)
        }
        // Version 2: update the WeldaLorEmp schema if it exists
        if (oldVersion == 2L) {
            val serviceSetting = schema.g("WeldaLorEmp")
            // When WeldaLorEmp is absent, nothing is done.
            if (serviceSetting != null) {
                serviceSetting.D()
            }
        }
    }

    companion object {
        const val SCHEMA_VERSION = 3
    }
}
