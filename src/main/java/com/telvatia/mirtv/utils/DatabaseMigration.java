package com.telvatia.mirtv.utils;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Steps run in sequence. Each block bumps oldVersion, so one call carries the database from any
 * stored version to the latest.
 */
public class DatabaseMigration implements RealmMigration {
    /**
     * @param realm         The database.
     * @param oldVersion    Existing version of the database.
     * @param newVersion    The target version.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Шаг 1: Получаем ссылку на схему (которая содержит информацию о таблицах)
        RealmSchema schema = realm.getSchema();
        Log.e("migrate", "migrate");
        Log.e("oldVersion", "" + oldVersion);
        Log.e("newVersion", "" + newVersion);

        // Шаг 2: Вносим изменения в соответсвии с версиями.
        if (oldVersion == 0) {
            // Nothing changes from 0 to 1. The bump only lets the next step run.
            oldVersion++;
        }

        // Миграция версии 1 к версии 2
        if (oldVersion == 1) {
            // Создаём схему класса ReminderObj
            RealmObjectSchema reminderObjSchema = schema.create("ReminderObj");

            // добавляем в него поля
            reminderObjSchema.addField("id", long.class, FieldAttribute.PRIMARY_KEY);
            reminderObjSchema.addField("start", long.class);
            reminderObjSchema.addField("program", String.class);
            reminderObjSchema.addField("channelName", String.class);
            reminderObjSchema.addField("status", int.class);
            reminderObjSchema.addField("jobId", int.class);
            reminderObjSchema.addField("img", String.class);

            // Подготавливаем следующую версию
            oldVersion++;
        }

        // This is the last step and has no bump at its end, so any later step must add one here
        // first.
        if (oldVersion == 2) {
            // Удаляем старое
            realm.where("Desc").findAll().deleteAllFromRealm();
            realm.where("Program").findAll().deleteAllFromRealm();

            RealmObjectSchema channelSchema = schema.get("ChannelItem");
            // Both lookups are null-checked so the migration still runs when that class is absent
            // from the stored schema.
            if(channelSchema != null) {
                channelSchema.removeField("listDesc").transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setLong("timeUpdate", 0L);
                    }
                });
            }

            RealmObjectSchema programSchema = schema.get("Program");
            if(programSchema != null) {
                programSchema.removeField("desc");
            }

            schema.remove("Desc");

        }
    }
}
