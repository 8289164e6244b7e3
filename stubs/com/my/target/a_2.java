package com.my.target;

/** Stand-in for the ad SDK's ad-slot configuration: slot id, format name (the response's section key), mediation switch. */
public class a_2 {

    private final int slotId;
    private final String format;
    private final boolean mediationEnabled;

    public a_2(int slotId, String format, boolean mediationEnabled) {
        this.slotId = slotId;
        this.format = format;
        this.mediationEnabled = mediationEnabled;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getFormat() {
        return format;
    }

    public boolean isMediationEnabled() {
        return mediationEnabled;
    }
}
