package com.obtarix.chf300.bean;

/**
 * One tile of a grid: its label and its icon resource.
 */
public class ItemBean {
    private String name;
    /**
     * Drawable resource id, which MainAdapter hands to ImageView.setImageResource.
     */
    private int srcId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSrcId() {
        return srcId;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }
}
