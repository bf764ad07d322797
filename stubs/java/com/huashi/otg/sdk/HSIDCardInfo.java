// Stand-in for the Huashi USB ID-card reader SDK (vendor jar, not served): the data read from a card.
package com.huashi.otg.sdk;

public class HSIDCardInfo {
    private String peopleName;
    private String IDCard;

    public String getPeopleName() {
        return peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }
}
