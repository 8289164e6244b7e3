// Stand-in for Realm's io.realm.DynamicRealm: the stored document by class name, handed to a RealmMigration.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DynamicRealm extends BaseRealm {
    private final JsonObject classes;

    DynamicRealm(JsonObject classes) {
        this.classes = classes;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(classes);
    }

    /** All rows of className; none when the class is not stored. */
    public RealmQuery<DynamicRealmObject> where(String className) {
        List<DynamicRealmObject> rows = new ArrayList<>();
        // A class that is not stored gives an empty query here, whereas Realm's DynamicRealm
        // throws IllegalArgumentException.
        if (classes.has(className)) {
            JsonArray table = classes.getAsJsonObject(className).getAsJsonArray("rows");
            for (JsonElement row : table) { rows.add(new DynamicRealmObject(table, row.getAsJsonObject())); }
        }
        return new RealmQuery<>(this, rows);
    }

    @Override
    Object get(Object row, String field) {
        JsonElement value = ((DynamicRealmObject) row).row.get(field);
        // A field a row lacks reads as null here, so filtering on it drops every row for a
        // non-null value, where Realm throws for an unknown field.
        if (value == null || !value.isJsonPrimitive()) { return null; }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        return primitive.isNumber() ? primitive.getAsNumber() : primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString();
    }

    @Override
    void delete(Collection<?> rows) {
        for (Object row : rows) { ((DynamicRealmObject) row).table.remove(((DynamicRealmObject) row).row); }
    }
}
