/*
 * Wraps another mediator and exposes only a chosen subset of its model classes. The constructor
 * keeps the requested classes that the delegate's j reports and freezes that set. j and g then
 * report only the subset. Apart from r, j and g, each override first passes its class to
 * checkClassAllowed, which throws IllegalArgumentException for anything outside the set. Otherwise
 * the override hands its arguments unchanged to the delegate.
 */
package realmschema;

import android.util.JsonReader;

import io.realm.ImportFlag;
import io.realm.f0_2;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.m_2;
import io.realm.internal.n_2;
import io.realm.internal.o_2;
import io.realm.y_2;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mediator that forwards to another mediator but only for a restricted set of model classes.
 */
public class FilteredRealmMediator extends n_2 {

    // Delegate to do the real work
    public final n_2 delegate;

    // Which classes we should expose
    public final Set<Class<? extends f0_2>> allowedClasses;

    public FilteredRealmMediator(n_2 delegate,
                                 Collection<Class<? extends f0_2>> allowedClasses) {
        this.delegate = delegate;
        // Cache static class list
        Set<Class<? extends f0_2>> baseClasses = new HashSet<>();
        // With a null delegate the set stays empty, so every checked call throws before it reaches
        // the delegate; g has no such check and calls the delegate directly.
        if (delegate != null) {
            Set<Class<? extends f0_2>> availableClasses = delegate.j();
            // Requested classes the delegate does not report are dropped without error. For
            // example, requested {A, B} against delegate {A, C} gives {A}. Duplicates in the
            // collection collapse into one entry.
            for (Class<? extends f0_2> clazz : allowedClasses) {
                if (availableClasses.contains(clazz)) {
                    baseClasses.add(clazz);
                }
            }
        }
        // Wrapped read-only so that callers of j cannot widen or shrink the filter.
        this.allowedClasses = Collections.unmodifiableSet(baseClasses);
    }

    // Without a delegate this reports true
    @Override
    public boolean r() {
        if (delegate == null) {
            return true;
        } else {
            return delegate.r();
        }
    }

    /**
     * Returns the model classes exposed by this mediator.
     */
    @Override
    public Set<Class<? extends f0_2>> j() {
        return allowedClasses;
    }

    @Override
    public String l(Class<? extends f0_2> clazz) {
        checkClassAllowed(clazz);
        return delegate.k(clazz);
    }

    @Override
    public io.realm.internal.c_2 c(Class<? extends f0_2> clazz, OsSchemaInfo schemaInfo) {
        checkClassAllowed(clazz);
        return delegate.c(clazz, schemaInfo);
    }

    /**
     * Returns the delegate's schema info map restricted to the allowed classes.
     */
    @Override
    public Map<Class<? extends f0_2>, OsObjectSchemaInfo> g() {

        // A fresh map is built on every call, so changing the result does not affect the delegate
        // or this mediator.
        Map<Class<? extends f0_2>, OsObjectSchemaInfo> result = new HashMap<>();
        for (Map.Entry<Class<? extends f0_2>, OsObjectSchemaInfo> entry
                : delegate.g().entrySet()) {
            if (allowedClasses.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    @Override
    public <E extends f0_2> E b(y_2 realm, E object, boolean update, Map<f0_2, m_2> cache, Set<ImportFlag> importFlags) {
        checkClassAllowed(Util.b(object.getClass()));
        return delegate.b(realm, object, update, cache, importFlags);
    }

    @Override
    public <E extends f0_2> E d(E realmObject, int maxDepth, Map<f0_2, m_2.a_2<f0_2>> cache) {
        checkClassAllowed(Util.b(realmObject.getClass()));
        return delegate.d(realmObject, maxDepth, cache);
    }

    @Override
    public <E extends f0_2> E e(Class<E> clazz, y_2 realm, JSONObject json, boolean update) throws JSONException {
        checkClassAllowed(clazz);
        return delegate.e(clazz, realm, json, update);
    }

    @Override
    public <E extends f0_2> E f(Class<E> clazz, y_2 realm, JsonReader reader) throws IOException {
        checkClassAllowed(clazz);
        return delegate.f(clazz, realm, reader);
    }

    @Override
    public <E extends f0_2> E q(Class<E> clazz, Object json, o_2 flags, io.realm.internal.c_2 columnInfo, boolean update, List<String> excludeFields) {
        checkClassAllowed(clazz);
        return delegate.q(clazz, json, flags, columnInfo, update, excludeFields);
    }

    @Override
    public void m(y_2 realm, f0_2 object, Map<f0_2, Long> cache) {
        checkClassAllowed(Util.b(object.getClass()));
        delegate.m(realm, object, cache);
    }

    // The class of the first element is checked for the whole collection
    @Override
    public void n(y_2 realm, Collection<? extends f0_2> objects) {
        // An empty collection makes next() throw NoSuchElementException before the delegate is
        // called; later elements of other classes are not checked.
        checkClassAllowed(Util.b(objects.iterator().next().getClass()));
        delegate.n(realm, objects);
    }

    @Override
    public void o(y_2 realm, f0_2 object, Map<f0_2, Long> cache) {
        checkClassAllowed(Util.b(object.getClass()));
        delegate.o(realm, object, cache);
    }

    @Override
    public void p(y_2 realm, Collection<? extends f0_2> objects) {
        // The same first-element check applies here, including the exception on an empty
        // collection.
        checkClassAllowed(Util.b(objects.iterator().next().getClass()));
        delegate.p(realm, objects);
    }

    // Throws if the class is not exposed by this mediator
    public final void checkClassAllowed(Class<? extends f0_2> clazz) {
        // Lookup uses Class equality, so a subclass of an allowed class is rejected unless it is
        // itself in the set.
        if (!allowedClasses.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }
}
