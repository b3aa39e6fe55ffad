/*
 * Queries the phone-number rows of the contacts provider, sorted by display name, and turns each
 * into a ContactEntity carrying only name and number. A contact with two numbers yields two
 * entries, and email, department and position stay empty.
 */
package contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import contactmodel.ContactEntity;

/**
 * Reads the phone's contacts through the contacts provider: one entry per phone number, with the
 * contact's display name.
 */
public class ContactReader {

    public static List<ContactEntity> readContacts(Context context) {
        List<ContactEntity> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // With no cursor from the provider, the list comes back empty.
        if (cursor == null) {
            return contacts;
        }
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String number = cursor.getString(1);
            // A null name or number becomes an empty string. Spaces are stripped from numbers, so
            // "555 0100" is stored as "5550100".
            contacts.add(new ContactEntity(name == null ? "" : name, number == null ? "" : number.replace(" ", ""), "", "", ""));
        }
        cursor.close();
        return contacts;
    }
}
