// Stand-in for Realm's io.realm.RealmSchema: the stored classes during a migration.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class RealmSchema {
    private final JsonObject classes;

    RealmSchema(JsonObject classes) {
        this.classes = classes;
    }

    /** The stored class, or null. */
    public RealmObjectSchema get(String className) {
        return classes.has(className) ? new RealmObjectSchema(classes.getAsJsonObject(className)) : null;
    }

    public RealmObjectSchema create(String className) {
        JsonObject table = new JsonObject();
        table.add("fields", new JsonObject());
        table.add("rows", new JsonArray());
        // An existing class of that name is replaced with an empty one here, where Realm throws.
        classes.add(className, table);
        return new RealmObjectSchema(table);
    }

    public void remove(String className) {
        classes.remove(className);
    }
}
