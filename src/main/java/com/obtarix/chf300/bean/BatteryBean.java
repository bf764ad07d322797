package com.obtarix.chf300.bean;

/**
 * Battery state from the 00/03 reply: status 0 discharging, 1 charging, 2 full; power 0 to 4.
 */
public class BatteryBean {
    /**
     * Plain holder with no range check. Values are stored as given.
     */
    private int status;
    private int power;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
