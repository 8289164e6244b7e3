// Stand-in for Realm's io.realm.Realm. A file's rows are kept in memory as the model objects
// themselves, shared by every instance on that file, so a change made to a queried object is
// stored; the file is one JSON document, written on open and on each commitTransaction:
// {"version": n, "nextKey": k, "classes": {"<simple class name>": {"fields": {"<name>": "<type>"},
//  "primaryKey": "<name>" (if any), "rows": [{"@k": key, "<field>": value, "<RealmList field>":
//  [keys of rows of the element class]}]}}}.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.UnaryOperator;

@SuppressWarnings("unchecked")
public class Realm extends BaseRealm {
    static final Gson GSON = new Gson();
    static File directory;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<File, Store> stores = new HashMap<>();
    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        directory = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    /**
     * The first open of a file in the process reads it and runs the migration it needs; a file
     * removed since (a new app run in the same process) is opened afresh.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = stores.get(configuration.file);
        if (store == null || !configuration.file.exists()) { stores.put(configuration.file, store = new Store(configuration)); }
        return new Realm(store);
    }

    /**
     * The objects returned are the stored ones, shared by every instance on the file, and their
     * fields can be set without a transaction, unlike Realm, which throws outside one.
     */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, store.rows(clazz));
    }

    /** Write transactions on one file run one at a time. */
    public void beginTransaction() {
        // The lock is reentrant, so a nested beginTransaction on the same thread goes ahead here,
        // whereas Realm throws IllegalStateException when a write transaction is already open.
        store.lock.lock();
    }

    /**
     * Without a prior beginTransaction the file is still written and only then unlock throws
     * IllegalMonitorStateException; Realm throws IllegalStateException instead.
     */
    public void commitTransaction() {
        store.save();
        store.lock.unlock();
    }

    /** Stores a copy of object and of the objects its lists hold that are not stored yet. */
    public <E extends RealmModel> E copyToRealm(E object) {
        // Here this works outside a transaction and adds a second row for a primary key that is
        // already stored; Realm throws in both cases.
        return store.insert(object);
    }

    /** A stored object is returned as is; else the row with the same primary key takes its values. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        // For a class with no primary key this stub just inserts, whereas Realm throws
        // IllegalArgumentException.
        return store.update(object);
    }

    /** A detached deep copy. */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        // An object that is not stored is copied here too, whereas Realm throws
        // IllegalArgumentException for an unmanaged object.
        return store.detach(realmObject);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) { copies.add(copyFromRealm(object)); }
        return copies;
    }

    @Override
    Object get(Object row, String field) {
        return store.value(row, field);
    }

    @Override
    void delete(Collection<?> rows) {
        store.delete(rows);
    }

    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        private final File file;
        private final long version;
        private long nextKey;
        /** The stored form; a class is turned into objects on first use and written back on save. */
        private JsonObject classes = new JsonObject();
        private final Map<String, Table> tables = new HashMap<>();

        Store(RealmConfiguration configuration) {
            file = configuration.file;
            version = configuration.schemaVersion;
            if (file.exists()) {
                JsonObject root;
                try (Reader reader = Files.newBufferedReader(file.toPath())) {
                    root = GSON.fromJson(reader, JsonObject.class);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                classes = root.getAsJsonObject("classes");
                nextKey = root.get("nextKey").getAsLong();
                long stored = root.get("version").getAsLong();
                // A stored version above the configured one is not checked here and is overwritten
                // by the save below, whereas Realm throws IllegalArgumentException for a schema
                // version lower than the last one set.
                if (stored < version) {
                    if (configuration.migration == null) { throw new IllegalStateException("Migration is required: " + file + " has version " + stored); }
                    configuration.migration.migrate(new DynamicRealm(classes), stored, version);
                }
            }
            save();
        }

        synchronized <E> List<E> rows(Class<E> type) {
            return new ArrayList<>((Collection<E>) table(type).rows.values());
        }

        synchronized Object value(Object row, String field) {
            return get(table(row.getClass()).fields.get(field), row);
        }

        synchronized <E> E insert(E source) {
            Table table = table(source.getClass());
            RealmObject object = (RealmObject) create(source.getClass());
            copy(table, source, object, this::manage);
            add(table, object, nextKey);
            return (E) object;
        }

        private Object manage(Object element) {
            return ((RealmObject) element).store == this ? element : insert(element);
        }

        synchronized <E> E update(E source) {
            if (((RealmObject) source).store == this) { return source; }
            Table table = table(source.getClass());
            if (table.primaryKey != null) {
                Object id = get(table.primaryKey, source);
                for (RealmObject row : table.rows.values()) {
                    if (id.equals(get(table.primaryKey, row))) {
                        copy(table, source, row, this::manage);
                        return (E) row;
                    }
                }
            }
            return insert(source);
        }

        synchronized <E> E detach(E object) {
            E copy = (E) create(object.getClass());
            copy(table(object.getClass()), object, copy, this::detach);
            return copy;
        }

        /** Removes the rows and drops them from every list that holds them. */
        synchronized void delete(Collection<?> objects) {
            Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Object element : objects) {
                RealmObject object = (RealmObject) element;
                if (object.store != this) { continue; }
                tables.get(object.getClass().getSimpleName()).rows.remove(object.key);
                object.store = null;
                deleted.add(object);
            }
            for (Table table : tables.values()) {
                for (Field field : table.fields.values()) {
                    if (field.getType() != RealmList.class) { continue; }
                    for (RealmObject row : table.rows.values()) { ((List<?>) get(field, row)).removeIf(deleted::contains); }
                }
            }
        }

        synchronized void save() {
            for (Map.Entry<String, Table> entry : tables.entrySet()) {
                Table table = entry.getValue();
                JsonObject stored = new JsonObject();
                JsonObject fields = new JsonObject();
                JsonArray rows = new JsonArray();
                for (Field field : table.fields.values()) { fields.addProperty(field.getName(), field.getType().getSimpleName()); }
                for (RealmObject object : table.rows.values()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("@k", object.key);
                    for (Field field : table.fields.values()) {
                        Object value = get(field, object);
                        if (value instanceof RealmList) {
                            JsonArray keys = new JsonArray();
                            for (Object element : (List<?>) value) { keys.add(((RealmObject) element).key); }
                            row.add(field.getName(), keys);
                        } else {
                            row.add(field.getName(), GSON.toJsonTree(value));
                        }
                    }
                    rows.add(row);
                }
                stored.add("fields", fields);
                if (table.primaryKey != null) { stored.addProperty("primaryKey", table.primaryKey.getName()); }
                stored.add("rows", rows);
                classes.add(entry.getKey(), stored);
            }
            JsonObject root = new JsonObject();
            root.addProperty("version", version);
            root.addProperty("nextKey", nextKey);
            root.add("classes", classes);
            try (Writer writer = Files.newBufferedWriter(file.toPath())) {
                GSON.toJson(root, writer);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /** The table of a model class, read from the stored form on first use. */
        private Table table(Class<?> type) {
            String name = type.getSimpleName();
            Table table = tables.get(name);
            if (table != null) { return table; }
            tables.put(name, table = new Table(type));
            if (!classes.has(name)) { return table; }
            for (JsonElement element : classes.getAsJsonObject(name).getAsJsonArray("rows")) {
                JsonObject row = element.getAsJsonObject();
                RealmObject object = (RealmObject) create(type);
                for (Field field : table.fields.values()) {
                    JsonElement value = row.get(field.getName());
                    if (field.getType() == RealmList.class) {
                        Map<Long, RealmObject> linked = table((Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]).rows;
                        RealmList<Object> list = new RealmList<>();
                        if (value != null) {
                            for (JsonElement key : value.getAsJsonArray()) {
                                if (linked.containsKey(key.getAsLong())) { list.add(linked.get(key.getAsLong())); }
                            }
                        }
                        set(field, object, list);
                    } else if (value != null) {
                        set(field, object, GSON.fromJson(value, field.getGenericType()));
                    }
                }
                add(table, object, row.has("@k") ? row.get("@k").getAsLong() : nextKey);
            }
            return table;
        }

        private void add(Table table, RealmObject object, long key) {
            object.store = this;
            object.key = key;
            table.rows.put(key, object);
            nextKey = Math.max(nextKey, key + 1);
        }

        /** Copies the stored fields; each list is copied into a new RealmList through element. */
        private void copy(Table table, Object from, Object to, UnaryOperator<Object> element) {
            for (Field field : table.fields.values()) {
                Object value = get(field, from);
                if (field.getType() == RealmList.class) {
                    RealmList<Object> list = new RealmList<>();
                    if (value != null) { for (Object item : (List<?>) value) { list.add(element.apply(item)); } }
                    value = list;
                }
                set(field, to, value);
            }
        }
    }

    /** A model class: its stored fields, its primary key if any, and its rows by key in insertion order. */
    static final class Table {
        final Map<String, Field> fields = new LinkedHashMap<>();
        final Map<Long, RealmObject> rows = new LinkedHashMap<>();
        Field primaryKey;

        Table(Class<?> type) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Ignore.class)) { continue; }
                field.setAccessible(true);
                fields.put(field.getName(), field);
                if (field.isAnnotationPresent(PrimaryKey.class)) { primaryKey = field; }
            }
        }
    }

    private static Object create(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
