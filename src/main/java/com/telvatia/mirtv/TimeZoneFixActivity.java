package com.telvatia.mirtv;

import com.telvatia.mirtv.retrofit.ChannelItem;
import com.telvatia.mirtv.retrofit.Program;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the time-shift editors: the hour offsets they step through, and the shift of the stored
 * programmes by each channel's pending offset.
 */
public abstract class TimeZoneFixActivity extends BaseActivity {

    protected final List<Integer> timeZoneOffsets = new ArrayList<>();

    {
        for (int hours = -12; hours <= 14; hours++) timeZoneOffsets.add(hours);
    }

    int getTimeZoneIndex(int offset) {
        return timeZoneOffsets.indexOf(offset);
    }

    /**
     * Moves each channel's programmes by the difference between its pending (timeZoneTmp) and
     * applied (timeZone) offset, then records the pending one as applied.
     */
    void applyTimeZoneShift() {
        realm.beginTransaction();
        for (ChannelItem channel : realm.where(ChannelItem.class).findAll()) {
            int shift = channel.getTimeZoneTmp() - channel.getTimeZone();
            if (shift != 0) {
                for (Program program : channel.getListProgram())
                    program.setStart(program.getStart() + shift * 3600000L);
            }
            channel.setTimeZone(channel.getTimeZoneTmp());
        }
        realm.commitTransaction();
    }
}
