/*
 * Turns a dotted field path, already split into names, into per-element column indexes starting
 * from a fixed table, and hands them to the base class. resolveFieldPath looks up each name in the
 * current table. It checks each non-final element with validateLinkField and moves on to the table
 * reached through it. It then calls buildColumnPath with the last element's name, type and table
 * name.
 */
package app.db.query;

import io.realm.RealmFieldType;
import io.realm.internal.Table;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FieldPathQuery extends RealmQueryBase {
    /**
     * Start of every path walk; the walk advances a local variable instead of this field.
     */
    public final Table table;

    public FieldPathQuery(Table table, String fieldDescription, Set<RealmFieldType> acceptedTypes, Set<RealmFieldType> legalLinkTypes) {
        super(fieldDescription, acceptedTypes, legalLinkTypes);
        this.table = table;
    }

    @Override
    public void resolveFieldPath(List<String> fieldNames) {
        final int pathElements = fieldNames.size();
        final long[] columnIndexes = new long[pathElements];
        String fieldName = null;
        RealmFieldType columnType = null;

        Table currentTable = table;
        String className = null;
        // For names a, b, c the loop follows a and b as links and only records c's index and type;
        // an empty list skips the loop and passes nulls and zero-length arrays on.
        for (int i = 0; i < pathElements; i++) {
            fieldName = fieldNames.get(i);

            // Check for invalid input
            if (fieldName == null || fieldName.length() <= 0) {
                throw new IllegalArgumentException("Invalid query: Field descriptor contains an empty field.  A field description may not begin with or contain adjacent periods ('.').");
            }

            // get the column info
            className = currentTable.w();
            final long columnIndex = currentTable.z(fieldName);
            if (columnIndex < 0) {
                throw new IllegalArgumentException(String.format(Locale.US, "Invalid query: field '%s' not found in table '%s'.", fieldName, className));
            }
            columnIndexes[i] = columnIndex;
            columnType = currentTable.B(columnIndex);

            // If we are not at the last element in the path, then set the next class and loop around
            if (i < pathElements - 1) {
                // verify that the field can be queried
                validateLinkField(className, fieldName, columnType);
                currentTable = currentTable.G(columnIndex);
            }
        }
        final long[] typeIndexes = new long[pathElements];
        buildColumnPath(className, fieldName, columnType, columnIndexes, typeIndexes);
    }
}
