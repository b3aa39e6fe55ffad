/*
 * Writes a new entry into the device contacts provider and checks whether one with a given name
 * and number already exists. addContact first inserts an empty raw contact to get its ID, then
 * adds one data row for each non-empty argument, each linked by raw_contact_id and tagged with a
 * mimetype. hasContact queries phone rows for an exact match on both number and display name. Both
 * methods catch and print exceptions instead of throwing them.
 */
package hf.iOffice.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

@Deprecated
public class ContactHelper {

    /**
     * Null or empty arguments are skipped, so the empty raw contact row may be all that gets
     * written. Rows inserted before a failing insert stay in the provider, since the catch comes
     * after them. Without contacts write permission, the provider's exception is caught and
     * printed.
     */
    public static void addContact(Context context, String name, String mobilePhone, String email,
                                  String phoneA, String phoneB, String phoneC, String phoneD, String phoneE) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri rawContractUri = Uri.parse("content://com.android.contacts/raw_contacts");// 操作raw_Contract表的uri
            ContentValues values = new ContentValues();

            // 第一次操作这张表将一个空行插入表中用于向data表插入手机其他信息时对contact_id外键的引用
            // 先插入空行以获取raw_contacts表中插入数据对应的ID
            Uri rawContactUri = resolver.insert(rawContractUri, values);
            long rawContactId = ContentUris.parseId(rawContactUri);//原始联系人ID

            // 通过ContactUri使用内容解析器向data表插入数据
            Uri dataUri = Uri.parse("content://com.android.contacts/data");

            // 添加联系人姓名
            if (name != null && !name.equals("")) {
                // values is still empty after the raw contact insert, so this block needs no
                // clear(). The name is stored only as the given name.
                values.put("raw_contact_id", rawContactId);
                // 内容类型
                values.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
                resolver.insert(dataUri, values);
            }
            // 添加手机号码
            if (mobilePhone != null && !mobilePhone.equals("")) {
                // Each later block clears values first, so keys from the previous row don't carry
                // into this insert.
                values.clear();
                values.put("raw_contact_id", rawContactId);
                values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                // 手机号码
                values.put("data1", mobilePhone);
                // 手机号类型
                values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

                resolver.insert(dataUri, values);
            }
            // 添加Email
            if (email != null && !email.equals("")) {
                values.clear();
                values.put("raw_contact_id", rawContactId);
                values.put("mimetype", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                values.put("data1", email);
                values.put("data2", "2");

                resolver.insert(dataUri, values);
            }
            // 添加电话号码
            if (phoneA != null && !phoneA.equals("")) {
                values.clear();
                values.put("raw_contact_id", rawContactId);
                values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                // 电话号码
                values.put("data1", phoneA);
                // 号码类型
                values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);

                resolver.insert(dataUri, values);
            }
            // 添加电话号码
            if (phoneB != null && !phoneB.equals("")) {
                values.clear();
                values.put("raw_contact_id", rawContactId);
                values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                // 电话号码
                values.put("data1", phoneB);
                // 号码类型
                values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

                resolver.insert(dataUri, values);
            }
            // 添加电话号码
            if (phoneC != null && !phoneC.equals("")) {
                values.clear();
                values.put("raw_contact_id", rawContactId);
                values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                // 电话号码
                values.put("data1", phoneC);
                // 号码类型
                values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_HOME);

                resolver.insert(dataUri, values);
            }
            // 添加电话号码
            if (phoneD != null && !phoneD.equals("")) {
                values.clear();
                values.put("raw_contact_id", rawContactId);
                values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                // 电话号码
                values.put("data1", phoneD);
                // 号码类型
                values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);

                resolver.insert(dataUri, values);
            }
            // 添加电话号码
            if (phoneE != null && !phoneE.equals("")) {
                values.clear();
                values.put("raw_contact_id", rawContactId);
                values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                // 电话号码
                values.put("data1", phoneE);
                // 号码类型
                values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);

                resolver.insert(dataUri, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if at least one phone row matches both the number and the display name
     * exactly as stored. A number stored with different spacing therefore gives false. A null
     * cursor or any exception, such as missing read permission, also yields false.
     * Try-with-resources closes the cursor and skips a null one.
     */
    public static boolean hasContact(Context context, String name, String phoneNumber) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{ContactsContract.Contacts.Data._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                ContactsContract.CommonDataKinds.Phone.NUMBER + "=? AND " + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                        + "=?", new String[]{phoneNumber, name}, "")) {
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
