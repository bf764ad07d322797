package com.obtarix.chf300.database;

/**
 * Filter of the result queries, with the project type of the results (0 unless a caller sets
 * one; no present screen does).
 */
public class TestResultCondition extends com.dalvevel.fluorescence.database.TestResultCondition {
    private int projectType;

    /**
     * Int field with no setter in this class, so it is 0 until assigned.
     */
    public int getProjectType() {
        return projectType;
    }
}
