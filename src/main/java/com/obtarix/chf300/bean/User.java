package com.obtarix.chf300.bean;

/**
 * A row of the User table, with the check mark of the user list.
 */
public class User extends com.dalvevel.fluorescence.bean.User {
    /**
     * Check mark of the list row. It is false until set.
     */
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
