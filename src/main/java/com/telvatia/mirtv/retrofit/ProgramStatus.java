package com.telvatia.mirtv.retrofit;

public enum ProgramStatus {

    // Status of the program is waiting
    WAITING,

    // Status of the program is playing
    PLAYING,

    // Status of the program is already played
    ALREADY_PLAYED,

    /**
     * Declared last, so REMIND has ordinal 3, after the other three states.
     */
    REMIND
}
