/*
 * Gson target for one channel's schedule response; program stays null when the JSON lacks that
 * field.
 */
package com.telvatia.mirtv.retrofit;

import java.util.List;

/**
 * One channel's programmes from getProgramAndDesc.php.
 */
public class ProgramItem {
    private List<Program> program;

    public List<Program> getProgram() {
        return program;
    }

    public void setProgram(List<Program> program) {
        this.program = program;
    }
}
