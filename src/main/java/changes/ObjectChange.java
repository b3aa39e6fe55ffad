/*
 * Immutable pair of a Realm model object and the change set from its latest update, where the
 * change set may be null. Equality requires the same runtime class, equal objects, and change sets
 * that are equal or both null. hashCode mixes the same two values, so equal instances hash alike.
 */
package changes;

import io.realm.ObjectChangeSet;
import io.realm.RealmModel;

import javax.annotation.Nullable;

/**
 * 监听对象变化
 * 监听{@link RealmModel}的变化
 */
public class ObjectChange<E extends RealmModel> {
    public final E object;
    public final ObjectChangeSet changeSet;

    public ObjectChange(E object, @Nullable ObjectChangeSet changeSet) {
        this.object = object;
        this.changeSet = changeSet;
    }

    @Nullable
    public ObjectChangeSet getChangeSet() {
        return changeSet;
    }

    public E getObject() {
        return object;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ObjectChange that = (ObjectChange) o;

        //noinspection RedundantIfStatement
        if (!object.equals(that.object)) return false;
        if (changeSet != null ? !changeSet.equals(that.changeSet) : that.changeSet != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = object.hashCode();
        result = 31 * result + (changeSet != null ? changeSet.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the change set under the label changeset, and prints null when it is absent.
        return "ObjectChange{" +
                "object=" + object +
                ", changeset=" + changeSet +
                '}';
    }
}
