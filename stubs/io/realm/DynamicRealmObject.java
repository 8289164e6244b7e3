// Stand-in for Realm's io.realm.DynamicRealmObject: one stored row, seen as JSON during a migration.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class DynamicRealmObject {
    final JsonArray table;
    final JsonObject row;

    DynamicRealmObject(JsonArray table, JsonObject row) {
        this.table = table;
        this.row = row;
    }

    public void setLong(String fieldName, long value) {
        row.addProperty(fieldName, value);
    }
}
