/*
 * Pager for a series detail screen: page 0 shows the series info, page 1 its roles, and page 2 the
 * programs the base class loaded for the original name. Each getItem call creates a new fragment.
 * Page 2 is reached only when the base count is 3.
 */
package com.telvatia.mirtv.details;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvatia.mirtv.retrofit.tmdb.serial.Serial;

public class SerialPagerAdapter extends ProgramPagerAdapter {

    private Serial serial;

    public SerialPagerAdapter(FragmentManager fm, Serial serial, String originalName) {
        super(fm, originalName);

        this.serial = serial;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                SerialInfoFragment fragment = SerialInfoFragment.newInstance();
                fragment.setSerial(serial);
                return fragment;

            case 1:
                RolesFragment rolesFragment = RolesFragment.newInstance();
                rolesFragment.setSerial(serial);
                return rolesFragment;

            case 2:
                ProgramsFragment programsFragment = ProgramsFragment.newInstance();
                programsFragment.setPrograms(programs);
                return programsFragment;
        }
        // Positions outside 0 to 2 return null.
        return null;
    }
}
