package com.garvonor.data;

/**
 * One channel of the home strip. DataCache stores lists of these as JSON, so it keeps plain
 * fields.
 */
public class ChannelItem {
    private int id;
    private String name;
    private int orderId;
    private int selected;

    public ChannelItem(int id, String name, int orderId, int selected) {
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
