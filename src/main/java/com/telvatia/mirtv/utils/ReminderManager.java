/*
 * Handles two actions for a TV program entry: saving a start-time reminder and looking the program
 * up on TMDB. A reminder is accepted only when the program starts later than the user's lead time
 * and no stored reminder has the same channel and start. The lead time is read once from shared
 * preferences in the constructor, and each outcome is reported in a dialog. The lookup takes a
 * genre marker and a cleaned title from the program name, searches movies or series, then opens a
 * details screen, a chooser or a toast depending on how many results come back.
 */
package com.telvatia.mirtv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvatia.mirtv.ChooseActivity;
import com.telvatia.mirtv.MirTvApp;
import com.telvatia.mirtv.MovieDetailsActivity;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.SerialDetailsActivity;
import com.telvatia.mirtv.WatchProgramActivity;
import com.telvatia.mirtv.network.TmdbRepository;
import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.ReminderObj;
import com.telvatia.mirtv.retrofit.tmdb.movie.search.MovieResult;
import com.telvatia.mirtv.retrofit.tmdb.serial.search.SerialResult;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import rx.Observer;

public class ReminderManager {

    private Context context;
    private int remindMinutes;
    /**
     * Lead time in milliseconds; for example, 10 minutes gives 10 * 60 * 1000 = 600000, with the
     * product computed in int before it is widened to long.
     */
    private long reminderWindowMillis;

    public ReminderManager(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        this.context = context;
        this.remindMinutes = readRemindMinutes(sharedPreferences, context);
        this.reminderWindowMillis = remindMinutes * 60 * 1000;
    }

    /**
     * Returns true only when a new reminder was saved, storing the display name and image of the
     * channel found by its search name. With a 10 minute lead time, a start 25 minutes away takes
     * the first branch and one 3 minutes away takes the third. A start that has already passed
     * takes the second, and a start exactly at the lead time matches no branch and returns false
     * without a dialog.
     */
    public boolean addReminder(long programStartTime, String programName, String channelName) {
        ChannelItem channelItem = findChannel(channelName);

        if (programStartTime - System.currentTimeMillis() > reminderWindowMillis) {
            ReminderObj reminderObj = new ReminderObj();
            reminderObj.setChannelName(channelItem.getName());
            reminderObj.setStart(programStartTime);
            reminderObj.setProgram(programName);
            reminderObj.setImg(channelItem.getImg());
            reminderObj.setStatus(0);

            if (!isDuplicate(reminderObj)) {
                reminderObj.save();
                // The delay is the time until the reminder should fire: start minus now minus lead
                // time, so the 25 minute example gives 15 minutes.
                scheduleReminder(programStartTime - System.currentTimeMillis() - reminderWindowMillis, programName, channelItem.getName(), reminderObj);
                showDialog("Программа " + programName + " на канале " + channelItem.getName() + " добавлена в напоминания.");

                return true;
            } else {
                showDialog("Программа " + programName + " на канале " + channelItem.getName() + " уже присутствует в напоминаниях.");
            }
        } else if (programStartTime - System.currentTimeMillis() < 0) {
            showDialog("Программа уже идет, нет смысла добавлять в напоминания.");
        } else if (programStartTime - System.currentTimeMillis() < reminderWindowMillis) {
            // Minutes left use integer division by 60000, so 9.5 minutes shows as 9.
            showDialog("программа начнется через " + (programStartTime - System.currentTimeMillis()) / 60000 + " минут, указаное время за которое мы должны Вас предупредить " + remindMinutes + ". Программа не добавлена в напоминания.");
        }

        return false;
    }

    private void scheduleReminder(long delay, String programName, String channelName, ReminderObj reminderObj) {
    }

    /**
     * Two reminders count as the same when their channel names match ignoring case and their start
     * times are equal; the program name is not compared.
     */
    private boolean isDuplicate(final ReminderObj reminderObj) {
        final List<ReminderObj> result = loadReminders();
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getChannelName().equalsIgnoreCase(reminderObj.getChannelName()) && result.get(i).getStart() == reminderObj.getStart())
                return true;
        }

        return false;
    }

    private List<ReminderObj> loadReminders() {
        final Realm realm = Realm.getDefaultInstance();
        // copyFromRealm detaches the results, so the list stays usable after the Realm instance is
        // closed on the next line.
        List<ReminderObj> result = realm.copyFromRealm(realm.where(ReminderObj.class).findAll());
        realm.close();
        return result;
    }

    private ChannelItem findChannel(String channelName) {
        final Realm realm = Realm.getDefaultInstance();
        // Takes the first ChannelItem whose searchName equals the given name and copies it out
        // before the Realm is closed, for the same reason as in loadReminders.
        ChannelItem item = realm.copyFromRealm(realm.where(ChannelItem.class).equalTo("searchName", channelName).findFirst());
        realm.close();
        return item;
    }

    private int readRemindMinutes(SharedPreferences sharedPreferences, Context context) {
        final String prefKeyChangeTime = context.getString(R.string.key_change_time_remember);
        final String changeTimeRemember = sharedPreferences.getString(prefKeyChangeTime, "10");
        // A missing or empty preference falls back to 10 minutes; a value that is not an integer
        // makes parseInt throw NumberFormatException.
        return changeTimeRemember != null && !TextUtils.isEmpty(changeTimeRemember) ? Integer.parseInt(changeTimeRemember) : 10;
    }

    /**
     * Shows the message with a single OK button that only dismisses the dialog, built on the
     * context given to the constructor.
     */
    private void showDialog(String message) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * The activity must be a WatchProgramActivity, because both branches cast it to show and hide
     * the progress indicator. Without a network connection the method only shows a toast. At most
     * one search runs, since getKeyFromName returns a single marker.
     */
    public void searchAndOpenProgram(final Activity activity, final String programName) {
        if (!MirTvApp.getNetworkMonitor().isConnected()) {
            Toast.makeText(activity, R.string.text_no_internet, Toast.LENGTH_SHORT).show();
            return;
        }

        String key = getKeyFromName(programName);

        final String name = extractSearchName(programName, key);

        Log.e("ProgramFragmentAssist", "name " + name);

        // The name is empty when no marker was found or when nothing remains after the marker and
        // quotes are stripped.
        if (name.isEmpty())
            return;

        TmdbRepository tmdbRepository = new TmdbRepository();

        if (key.equalsIgnoreCase("х/ф") || key.equalsIgnoreCase("м/ф")) {
            ((WatchProgramActivity) activity).showProgress();
            tmdbRepository.searchMovies(name)
                    .subscribe(new Observer<List<MovieResult>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("ProgramFragmentAssist", "error", e);
                            ((WatchProgramActivity) activity).hideProgress();
                        }

                        // The progress indicator is hidden here and in onError. Zero results show
                        // a toast, one result opens its details by id, and several are passed to
                        // the chooser as a JSON list; the cleaned name goes along as
                        // ORIGINAL_NAME.
                        @Override
                        public void onNext(List<MovieResult> movieList) {
                            ((WatchProgramActivity) activity).hideProgress();
                            Log.e("ProgramFragment", "" + movieList.size());
                            if (movieList.size() == 0) {
                                Toast.makeText(activity, "Не найдена информация по данной программе", Toast.LENGTH_SHORT).show();
                            }
                            if (movieList.size() == 1) {
                                Intent intent = new Intent(activity, MovieDetailsActivity.class);
                                intent.putExtra("movie_id", movieList.get(0).getId());
                                intent.putExtra("ORIGINAL_NAME", name);
                                activity.startActivity(intent);
                            }
                            if (movieList.size() > 1) {
                                Intent intent = new Intent(activity, ChooseActivity.class);
                                intent.putExtra("movie_list", new Gson().toJson(movieList));
                                intent.putExtra("ORIGINAL_NAME", name);
                                activity.startActivity(intent);
                            }
                        }
                    });
        }

        if (key.equalsIgnoreCase("т/с") || key.equalsIgnoreCase("м/с")) {
            ((WatchProgramActivity) activity).showProgress();
            tmdbRepository.searchSerials(name)
                    .subscribe(new Observer<List<SerialResult>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("ProgramFragmentAssist", "error", e);
                            ((WatchProgramActivity) activity).hideProgress();
                        }

                        // Mirrors the movie handling, using serial ids, SerialDetailsActivity and
                        // the serial_list extra.
                        @Override
                        public void onNext(List<SerialResult> serialResultList) {
                            ((WatchProgramActivity) activity).hideProgress();
                            Log.e("ProgramFragment", "" + serialResultList.size());
                            if (serialResultList.size() == 0) {
                                Toast.makeText(activity, "Не найдена информация по данной программе", Toast.LENGTH_SHORT).show();
                            }
                            if (serialResultList.size() == 1) {
                                Intent intent = new Intent(activity, SerialDetailsActivity.class);
                                intent.putExtra("serial_id", serialResultList.get(0).getId());
                                intent.putExtra("ORIGINAL_NAME", name);
                                activity.startActivity(intent);
                            }
                            if (serialResultList.size() > 1) {
                                Intent intent = new Intent(activity, ChooseActivity.class);
                                intent.putExtra("serial_list", new Gson().toJson(serialResultList));
                                intent.putExtra("ORIGINAL_NAME", name);
                                activity.startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * Takes the text after the marker, cuts it at the first quote-comma pair and removes the quote
     * characters. For example, х/ф "abc", 1999 splits into an empty part and  "abc", 1999, which
     * is cut to  "abc and then cleaned to abc. If the marker does not split the name into exactly
     * two parts, the whole lowercased name is returned. split treats the marker as a regular
     * expression, which works because the markers contain no special characters.
     */
    private String extractSearchName(final String programName, final String key) {
        String name = programName.toLowerCase();
        Log.e("ProgramFragment", "key " + key);
        if (!key.isEmpty()) {
            String[] programArr = name.split(key);
            Log.e("ProgramFragment", "program " + Arrays.toString(programArr));
            Log.e("ProgramFragment", "program length " + programArr.length);
            if (programArr.length == 2) {
                if(programArr[1].contains("\",")) {
                    name = programArr[1].split("\",")[0].replace("\".", "").replace("\"", "").trim();
                } else {
                    name = programArr[1].replace("\".", "").replace("\"", "").trim();
                }

                if(name.contains("часть i")) {
                    name = name.replace("часть i", "часть 1");
                }
            }
        } else
            return "";

        return name;
    }

    /**
     * Returns the first marker found, checking х/ф, м/ф, т/с and м/с in that order, so a name with
     * several markers gets the earliest one in that list; a name with no marker gives an empty
     * string.
     */
    private String getKeyFromName(String programName) {
        String key = programName.toLowerCase();
        Log.e("ProgramFragment", "getKeyFromName programName " + key);
        if (key.contains("х/ф")) {
            key = "х/ф";
        } else if (key.contains("м/ф")) {
            key = "м/ф";
        } else if (key.contains("т/с")) {
            key = "т/с";
        } else if (key.contains("м/с")) {
            key = "м/с";
        } else
            key = "";

        return key;
    }
}
