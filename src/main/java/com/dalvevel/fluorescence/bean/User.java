/*
 * Holds one User row as plain fields; the setters store what they are given, with no checks on
 * mode or name.
 */
package com.dalvevel.fluorescence.bean;

/**
 * One row of the User table. mode: -1 factory, 0 super, 1 admin, 2 normal user.
 */
public class User {
    private int id;
    private String name;
    private String passsword;
    private int mode;

    /**
     * id has a setter but no getter, so code holding a User can write it but not read it back.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPasssword() {
        return passsword;
    }

    public void setPasssword(String passsword) {
        this.passsword = passsword;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
