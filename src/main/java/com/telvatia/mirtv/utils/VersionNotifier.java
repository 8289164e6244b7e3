/*
 * Shows an update dialog that names the new version, and its positive button opens this app's own
 * store listing. The listing is found by package name: a market: link is tried first, and the web
 * page is the fallback.
 */
package com.telvatia.mirtv.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.telvatia.mirtv.R;

/**
 * Tells the user that a newer version is out and opens its store page.
 */
public class VersionNotifier {

    public static void showUpdateDialog(Activity activity, String versionName) {
        new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.new_version_title)
                .setMessage(activity.getString(R.string.new_version_message, versionName))
                .setPositiveButton("Обновить", (dialog, which) -> openStore(activity))
                .setNegativeButton("Отмена", null)
                .show();
    }

    private static void openStore(Activity activity) {
        String id = activity.getPackageName();
        try {
            // If no app handles market: links, startActivity throws ActivityNotFoundException, so
            // the same package id is opened as a Play Store web URL instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
