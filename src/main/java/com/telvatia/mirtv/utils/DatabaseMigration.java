package com.telvatia.mirtv.utils;

import android.util.Log;

import io.realm.ab;
import io.realm.ag;
import io.realm.aj;

/**
 * Steps run in sequence. Each block bumps oldVersion, so one call carries the database from any
 * stored version to the latest.
 */
public class DatabaseMigration implements ab {
    /**
     * @param realm         The database.
     * @param oldVersion    Existing version of the database.
     * @param newVersion    The target version.
     */
    @Override
    public void a(io.realm.g realm, long oldVersion, long newVersion) {
        // Шаг 1: Получаем ссылку на схему (которая содержит информацию о таблицах)
        aj schema = realm.j();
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
            ag reminderObjSchema = schema.b("ReminderObj");

            // добавляем в него поля
            reminderObjSchema.a("id", long.class, io.realm.i.PRIMARY_KEY);
            reminderObjSchema.a("start", long.class);
            reminderObjSchema.a("program", String.class);
            reminderObjSchema.a("channelName", String.class);
            reminderObjSchema.a("status", int.class);
            reminderObjSchema.a("jobId", int.class);
            reminderObjSchema.a("img", String.class);

            // Подготавливаем следующую версию
            oldVersion++;
        }

        // This is the last step and has no bump at its end, so any later step must add one here
        // first.
        if (oldVersion == 2) {
            // Удаляем старое
            realm.a("Desc").a().a();
            realm.a("Program").a().a();

            ag channelSchema = schema.a("ChannelItem");
            // Both lookups are null-checked so the migration still runs when that class is absent
            // from the stored schema.
            if(channelSchema != null) {
                channelSchema.a("listDesc").a(new ag.c() {
                    @Override
                    public void a(io.realm.h obj) {
                        obj.a("timeUpdate", 0L);
                    }
                });
            }

            ag programSchema = schema.a("Program");
            if(programSchema != null) {
                programSchema.a("desc");
            }

            schema.c("Desc");

        }
    }
}
