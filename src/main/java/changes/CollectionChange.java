/*
 * Pairs an ordered Realm collection with the change set from its latest update, as an immutable
 * value readable through public final fields or getters. The change set may be null, and equality
 * and hashing treat two null change sets as a match.
 */
package changes;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollection;

import javax.annotation.Nullable;

public class CollectionChange<E extends OrderedRealmCollection> {
    public final E collection;
    public final OrderedCollectionChangeSet changeSet;

    public CollectionChange(E collection, @Nullable OrderedCollectionChangeSet changeSet) {
        this.collection = collection;
        this.changeSet = changeSet;
    }

    @Nullable
    public OrderedCollectionChangeSet getChangeSet() {
        return changeSet;
    }

    public E getCollection() {
        return collection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CollectionChange that = (CollectionChange) o;

        //noinspection RedundantIfStatement
        if (!collection.equals(that.collection)) return false;
        if (changeSet != null ? !changeSet.equals(that.changeSet) : that.changeSet != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = collection.hashCode();
        // A null change set adds 0, so a collection hash of 7 gives 31 * 7 + 0 = 217.
        result = 31 * result + (changeSet != null ? changeSet.hashCode() : 0);
        return result;
    }
}
