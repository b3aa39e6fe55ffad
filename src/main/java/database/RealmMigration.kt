/*
 * Upgrades the stored Realm schema through a DynamicRealm when the file's version is older than
 * the configured one. Steps are chosen by exact equality on oldVersion. A file at version 0 gets
 * only the three new schemas, and one at version 2 gets only the WeldaLorEmp change. Any other old
 * version passes through unchanged.
 */
package database

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmObjectSchema
import io.realm.RealmSchema

class RealmMigration : io.realm.RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema: RealmSchema = realm.getSchema()
        // Version 0: create the IoSysProfile, ClientSet and ServiceSetting schemas
        if (oldVersion == 0L) {
            // id is the string primary key, and REQUIRED makes every field non-nullable.
            schema.create("IoSysProfile")
                .addField(
                    "id",
                    String::class.java,
                    FieldAttribute.PRIMARY_KEY,
                    FieldAttribute.REQUIRED
                )
                .addField("mode", String::class.java, FieldAttribute.REQUIRED)
                .addField("item", String::class.java, FieldAttribute.REQUIRED)
                .addField("itemValue", String::class.java, FieldAttribute.REQUIRED)
            schema.create("ClientSet")
                .addField(
                    "id",
                    String::class.java,
                    FieldAttribute.PRIMARY_KEY,
                    FieldAttribute.REQUIRED
                )
                .addField("item", String::class.java, FieldAttribute.REQUIRED)
                .addField("itemValue", String::class.java, FieldAttribute.REQUIRED)
            // Created after IoSysProfile and ClientSet because its list fields look those schemas
            // up; the !! throws if either lookup returns null.
            schema.create("ServiceSetting")
                .addField("empId", Int::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("djCopyRight", String::class.java, FieldAttribute.REQUIRED)
                .addField("jgCopyRight", String::class.java, FieldAttribute.REQUIRED)
                .addField("msgMaxAddEmpNum", Int::class.java, FieldAttribute.REQUIRED)
                .addField("isAllowClientUploadAttr", Boolean::class.java, FieldAttribute.REQUIRED)
                .addRealmListField("ioSysProfiles", schema.get("IoSysProfile")!!)
                .addRealmListField("clientSets", schema.get("ClientSet")!!)
        }
        // Version 2: update the WeldaLorEmp schema if it exists
        if (oldVersion == 2L) {
            val serviceSetting = schema.get("WeldaLorEmp")
            // When WeldaLorEmp is absent, nothing is done.
            if (serviceSetting != null) {
                // Only the primary-key constraint is dropped; the field and its data stay in the
                // schema.
                serviceSetting.removePrimaryKey()
            }
        }
    }

    companion object {
        /**
         * Schema version number kept with this migration; the steps above cover old versions 0 and
         * 2.
         */
        const val SCHEMA_VERSION = 3
    }
}
