/*
 * Pager for the actor screen with three tabs: info, films and series. It passes a null title to
 * ProgramPagerAdapter and replaces the inherited titles array with its own. Each getItem call
 * builds a new fragment from the same actor.
 */
package com.telvatia.mirtv.details;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvatia.mirtv.retrofit.tmdb.actor.Actor;

public class ActorPagerAdapter extends ProgramPagerAdapter {
    private Actor actor;

    public ActorPagerAdapter(FragmentManager fm, Actor actor) {
        super(fm, null);
        this.actor = actor;
        // The title order must match getItem's positions: 0 is info, 1 is films, 2 is series.
        titles = new String[] { "Информация", "Фильмы", "Сериалы"};
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return ActorInfoFragment.newInstance(actor);
            case 1:
                return ActorMoviesFragment.newInstance(actor);
            case 2:
                return ActorSerialsFragment.newInstance(actor);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must match the three cases in getItem, which returns null for any other position.
        return 3;
    }
}
