// Stand-in for Realm's io.realm.RealmObjectSchema: one stored class during a migration.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;

public class RealmObjectSchema {
    private final JsonObject table;

    RealmObjectSchema(JsonObject table) {
        this.table = table;
    }

    /** Adds the field to the schema and to every row, holding Realm's default: 0, false or null. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // A field name that already exists is overwritten here, whereas Realm throws
        // IllegalArgumentException.
        table.getAsJsonObject("fields").addProperty(fieldName, fieldType.getSimpleName());
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) { table.addProperty("primaryKey", fieldName); }
        JsonElement value = !fieldType.isPrimitive() ? JsonNull.INSTANCE
                : fieldType == boolean.class ? new JsonPrimitive(false) : new JsonPrimitive(0);
        for (JsonElement row : rows()) { row.getAsJsonObject().add(fieldName, value); }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        // Removing a field the class lacks does nothing here, whereas Realm throws
        // IllegalStateException.
        table.getAsJsonObject("fields").remove(fieldName);
        if (table.has("primaryKey") && table.get("primaryKey").getAsString().equals(fieldName)) { table.remove("primaryKey"); }
        for (JsonElement row : rows()) { row.getAsJsonObject().remove(fieldName); }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (JsonElement row : rows()) { function.apply(new DynamicRealmObject(rows(), row.getAsJsonObject())); }
        return this;
    }

    private JsonArray rows() {
        return table.getAsJsonArray("rows");
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
