package com.telvatia.mirtv.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.telvatia.mirtv.R;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.Program;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChannelHelper {

    /**
     * Получить все записи из БД по переданному классу
     * @param realm - Объект с установленным соединением к БД
     * @param c - Класс совпадающий с таблицей в БД
     * @return Объект {@link RealmResults}
     */
    public static <T extends RealmModel> RealmResults<T> findAll (Realm realm, Class <T> c) {
        return realm.where(c).findAll();
    }

    /**
     * Обновляет все записи в ChannelItem, добавляя в свойство timeZoneTmp новое значение
     * @param timeZoneTmp - Значение TimeZone (0 - умолчанию)
     */
    public static void updateTimeZone(int timeZoneTmp){
        // Opens its own instance and closes it at the end. The setters must stay between
        // beginTransaction() and commitTransaction().
        Realm realm = Realm.getDefaultInstance();
        RealmResults<ChannelItem> list = realm.where(ChannelItem.class).findAll();

        realm.beginTransaction();
        for (ChannelItem channelItem : list) {
            channelItem.setTimeZoneTmp(timeZoneTmp);
        }
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Удаление записи из БД по переданным параметрам
     * @param modelClass - класс по которому определяем таблицу в БД
     * @param field - Название поля в таблице БД которое считается ключом
     * @param value - Значение которое позволяет найти запись в таблице БД
     */
    public static boolean deleteWhere(Class<? extends RealmModel> modelClass, String field, String value){
        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();
        // Выбираем все записи где field = value
        RealmResults<? extends RealmModel> matches= realm.where(modelClass)
                .equalTo(field, value)
                .findAll();

        // Удаляем записи
        if (!matches.isEmpty()) matches.deleteAllFromRealm();
        realm.commitTransaction();

        realm.close();
        // This is true whether or not any row matched, so the dialog's action always runs after
        // the attempt.
        return true;
    }

    /**
     * Составить список программ с которым будет работать диалоговое окно
     * количество программ зависит от количество переданное в count
     * @param count - Количество программ в списке
     * @return - Список программ
     */
    public static List<String> buildProgramLabels (ChannelItem channelItem, int count) {
        // Locale.ENGLISH keeps the digits ASCII. HH is 24-hour time in the device's default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

        List<String> strings = new ArrayList<> ();

        // Worked example, assuming programs are sorted by start: for starts 10:00, 11:00 and
        // 12:00, the time 11:30 gives index 1. Both 9:00 and 13:00 give -1, because after the last
        // start no later entry exists to stop the loop. An empty list also gives -1.
        int startIndex = findCurrentProgramIndex(channelItem.getListProgram());

        if (startIndex != -1) {
            for (int i = startIndex; i < startIndex + count; i++) {
                if(i < channelItem.getListProgram().size())
                    strings.add(formatProgramEntry(formatter, channelItem, i));
                else if (!strings.get(strings.size() -1).equalsIgnoreCase("нет информации")) {
                    int placeholderCount = count < 3 ? count : 3;
                    for (int j = 0; j < placeholderCount; j++) {
                        strings.add("нет информации");
                    }
                }
            }
        } else {
            // This adds min(count, 3) placeholders. A count of zero or less gives an empty list.
            int placeholderCount = count < 3 ? count : 3;
            for (int i = 0; i < placeholderCount; i++) {
                strings.add("нет информации");
            }
        }
        return strings;
    }

    /**
     * Найти текущую программу
     * @param programs - Список программ
     * @return - индекс текущей программ
     */
    public static int findCurrentProgramIndex (List<Program> programs) {
        int result = -1;
        long time = System.currentTimeMillis();
        for (int i = 0; i < programs.size(); i++) {
            if (time < programs.get(i).getStart()) {
                result = i - 1;
                break;
            }
        }
        return result;
    }

    private static String formatProgramEntry (SimpleDateFormat formatter, ChannelItem channelItem, int position) {
        return formatter.format(channelItem.getListProgram().get(position).getStart())
                + "  " + channelItem.getListProgram().get(position).getProgram();

    }

    public static void showDeleteChannelDialog(Context context, ChannelItem channelItem, Action action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Внимание!");
        builder.setMessage("Вы действительно хотите удалить канал " + channelItem.getName());
        builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rows are matched by searchName, not by object identity. Every row sharing that
                // value is removed.
                if (deleteWhere(ChannelItem.class, "searchName", channelItem.getSearchName())) {
                    deleteWhere(Program.class, "nameChannel", channelItem.getName());
                    resetPositions();
                    action.run();
                }
            }
        });

        builder.setNegativeButton("Отмена", null);
        builder.show();

    }

    public static String formatDate(long date) {
        return DateFormat.format("dd.MM.yyyy", date).toString();
    }

    public static void resetPositions() {
        Realm realm = Realm.getDefaultInstance();
        // Positions are renumbered 1..n in the order of entries. Gaps and duplicates therefore
        // come out contiguous. The order is copied first, as a live sorted result would reorder
        // while the loop sets positions.
        List<ChannelItem> entries = new ArrayList<>(realm.where(ChannelItem.class).findAll().sort("position"));
        realm.beginTransaction();
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).setPosition(i + 1);
            realm.copyToRealmOrUpdate(entries.get(i));
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Определяет, нужно ли показывать диалог об обновлении
     * @param versionValue Версия обновления
     */
    public static boolean isNewVersionDialogRequired(Activity activity, int versionValue) {
        boolean settingIsActive = PreferenceManager
                .getDefaultSharedPreferences(activity)
                .getBoolean(activity.getString(R.string.key_new_version_dialog),
                        true);

        Log.e("some", settingIsActive + "");
        // A missing preference counts as enabled. A failed version lookup yields 0, so any
        // positive versionValue then shows the dialog.
        return settingIsActive && getAppVersionCode(activity) < versionValue;
    }

    /**
     * Возвращает целочисленное значение версии приложения (versionCode)
     */
    private static int getAppVersionCode (Activity activity) {
        Log.e("getVersionApp", "getVersionApp");
        int version = 0;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("error", "", e);
        }
        return version;
    }
}
