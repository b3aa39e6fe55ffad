/*
 * Stand-in for io.realm.Realm from Realm Java, written for this project: Realm's database is native
 * code built for phones, which a plain JVM under Robolectric cannot load. This Realm works on an
 * in-memory store (RealmStore) shared by every instance of the same configuration name: objects are
 * stored by reference, queried, changed and deleted inside write transactions, and kept for the life
 * of the process.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens the in-memory store of its configuration and lets objects change only between
 * beginTransaction and commitTransaction, or inside executeTransaction, which cancels the write if
 * the work throws.
 */
public class Realm implements Closeable {
    private static final ExecutorService asyncTransactionExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RealmAsyncTransaction");
        thread.setDaemon(true);
        return thread;
    });
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final RealmStore store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            applicationContext = context;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call opens a new instance, where Realm Java hands back a cached, reference-counted
        // one per thread and configuration.
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        store.beginWrite();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.endWrite(true);
    }

    private void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.endWrite(false);
    }

    /**
     * Runs the transaction and commits it; if it throws, its changes are undone and the exception
     * is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Runs the transaction on a background thread with its own Realm, then calls onSuccess or
     * onError on this thread's Looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        checkIfValid();
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Async transactions need a thread with a Looper to deliver their callbacks.");
        }
        final Handler handler = new Handler(Looper.myLooper());
        asyncTransactionExecutor.execute(() -> {
            Throwable failure = null;
            Realm backgroundRealm = new Realm(configuration);
            try {
                backgroundRealm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                backgroundRealm.close();
            }
            final Throwable error = failure;
            handler.post(() -> {
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                } else {
                    throw new RuntimeException("Async transaction failed", error);
                }
            });
        });
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        // Stores and returns the caller's own object, where Realm Java stores a copy and returns a
        // managed object.
        store.add(object, false);
        return object;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (RealmStore.primaryKeyField(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        // Keeps the given object itself as well, unlike Realm Java's managed copy.
        store.add(object, true);
        return object;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            result.add(copyToRealmOrUpdate(object));
        }
        return result;
    }

    public void insert(RealmModel object) {
        checkInTransaction();
        store.add(object, false);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        // Works for a class with a primary key too, where Realm Java throws and asks for
        // createObject with a key value.
        E object = RealmStore.newInstance(clazz);
        store.add(object, false);
        return object;
    }

    public void deleteAll() {
        checkInTransaction();
        store.deleteAll();
    }

    /**
     * A transaction still open is cancelled.
     */
    @Override
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
