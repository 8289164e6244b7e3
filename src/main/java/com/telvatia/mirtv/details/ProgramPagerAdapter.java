/*
 * Base pager for a detail screen with info, roles and on-air pages; subclasses supply the page
 * fragments through getItem. Given a non-empty original name, the constructor loads from Realm
 * every program whose lowercased text contains that name in quotes. The third page appears only if
 * any program matched.
 */
package com.telvatia.mirtv.details;

import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telvatia.mirtv.retrofit.Program;
import com.telvatia.mirtv.utils.ProgramStartComparator;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public abstract class ProgramPagerAdapter extends FragmentStatePagerAdapter {

    String[] titles = new String[]{"Информация", "В ролях", "В эфире"};
    List<Program> programs = new ArrayList<>();

    ProgramPagerAdapter(FragmentManager fm, String originalName) {
        super(fm);
        if (originalName != null && !originalName.isEmpty()) {
            Log.e("originalName", originalName);
            programs = loadPrograms(originalName);
        }
    }

    @Override
    public int getCount() {

        // With no matching programs only two pages exist, so the pager never asks getItem for
        // position 2 and the third title is not shown.
        if (programs != null && programs.size() > 0) {
            return 3;
        }
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    private List<Program> loadPrograms(String original) {

        // programs mention the original name in quotes
        original = "\"" + original + "\"";
        List<Program> programs = new ArrayList<>();

        Realm realm = Realm.getDefaultInstance();

        for (Program program : realm.where(Program.class).findAll()) {
            if (program.getProgram().toLowerCase().contains(original)) {
                // A detached copy, still readable once the Realm is closed below.
                programs.add(realm.copyFromRealm(program));
            }
        }
        realm.close();

        // The set drops duplicates as Program's equals and hashCode define them, but it loses
        // order, so the list is sorted again afterwards.
        HashSet<Program> hashSet = new HashSet<>();
        hashSet.addAll(programs);
        programs.clear();
        programs.addAll(hashSet);

        Collections.sort(programs, new ProgramStartComparator());

        return programs;
    }
}
