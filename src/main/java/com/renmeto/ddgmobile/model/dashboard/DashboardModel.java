package com.renmeto.ddgmobile.model.dashboard;

/**
 * One dashboard tile: the type passed back on tap, its title, the background drawable id and the
 * badge count.
 */
public class DashboardModel {
    int id;
    String title;
    int color;
    int count;

    public DashboardModel(int id, String title, int color, int count) {
        this.id = id;
        this.title = title;
        this.color = color;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
