// Stand-in for Realm Java (io.realm.Realm), which runs only with its native library and Gradle plugin: a small
// object store. The objects of each class are kept as JSON, keyed by their @PrimaryKey field, in one file under
// the app's files folder, so they outlive a restart. Transactions run one at a time on a background thread; their
// changes take effect, and reach the file, only when they end without a throw. Their callbacks come on the
// looper of the thread that started them.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Realm implements Closeable {

    private static final Gson GSON = new Gson();
    private static final ExecutorService TRANSACTIONS = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-transactions");
        thread.setDaemon(true);
        return thread;
    });

    private static File storeFile;
    // Class name -> (primary key -> object as JSON).
    private static JsonObject store;

    // The store as this instance's running transaction changes it; null outside a transaction.
    private JsonObject pending;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static synchronized void init(Context context) {
        storeFile = new File(context.getFilesDir(), "default.realm");
        store = new JsonObject();
        if (storeFile.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(storeFile), "UTF-8")) {
                store = GSON.fromJson(reader, JsonObject.class);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + storeFile, e);
            }
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Without an OnError, a throw in the transaction is thrown again on the caller's looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        final Handler caller = new Handler(Looper.myLooper());
        TRANSACTIONS.execute(() -> {
            try {
                Realm realm = new Realm();
                realm.pending = committed().deepCopy();
                transaction.execute(realm);
                commit(realm.pending);
            } catch (final Throwable e) {
                caller.post(() -> {
                    if (onError == null) {
                        throw new RuntimeException("Async transaction failed", e);
                    }
                    onError.onError(e);
                });
                return;
            }
            if (onSuccess != null) {
                caller.post(onSuccess::onSuccess);
            }
        });
    }

    public <E extends RealmObject> void copyToRealmOrUpdate(Iterable<E> objects) {
        if (pending == null) {
            throw new IllegalStateException("copyToRealmOrUpdate runs only inside a transaction");
        }
        for (E object : objects) {
            String className = object.getClass().getName();
            if (!pending.has(className)) {
                pending.add(className, new JsonObject());
            }
            pending.getAsJsonObject(className).add(primaryKeyOf(object), GSON.toJsonTree(object));
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * An instance holds nothing open: each read copies from the store.
     */
    @Override
    public void close() {
    }

    <E extends RealmObject> RealmResults<E> findAll(Class<E> clazz) {
        JsonObject table = (pending != null ? pending : committed()).getAsJsonObject(clazz.getName());
        RealmResults<E> results = new RealmResults<>();
        if (table != null) {
            for (Map.Entry<String, JsonElement> row : table.entrySet()) {
                results.add(GSON.fromJson(row.getValue(), clazz));
            }
        }
        return results;
    }

    private static String primaryKeyOf(Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                try {
                    return String.valueOf(field.get(object));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no @PrimaryKey field");
    }

    private static synchronized JsonObject committed() {
        return store;
    }

    private static synchronized void commit(JsonObject changed) throws IOException {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(storeFile), "UTF-8")) {
            GSON.toJson(changed, writer);
        }
        store = changed;
    }
}
