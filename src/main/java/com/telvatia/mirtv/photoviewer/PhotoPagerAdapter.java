/*
 * Pager adapter that builds one PosterFragment per URL in the given list and hands that URL to it.
 */
package com.telvatia.mirtv.photoviewer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> urls;

    PhotoPagerAdapter(FragmentManager fm, List<String> urls) {
        super(fm);
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        PosterFragment photoFragment = PosterFragment.newInstance();
        photoFragment.setImageUrl(urls.get(position));
        return photoFragment;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every fragment whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }
}
