package com.melletix.hottidings.data;

/**
 * A row of the drawer's info list: its name, its icon resource and whether it is highlighted.
 */
public class Info {
    private final String name;
    private final int resource;
    private boolean selected;

    public Info(String name, int resource, boolean selected) {
        this.name = name;
        this.resource = resource;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getResource() {
        return resource;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
