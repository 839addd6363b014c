/*
 * Holds one app's data. Name, package name, date, size and mode id are the five fields
 * AppListDatabase saves and reloads, while icon, selected, checked and usageStats exist only in
 * memory. Size and date are kept as strings, and AppSorter orders lists of these objects by name
 * or by date.
 */
package com.game.booster.gamebooster212.model;

import android.app.usage.UsageStats;
import android.graphics.drawable.Drawable;

public class AppInfo {
    private String name;
    private String packageName;
    private String date;
    private String size;
    private Drawable icon;
    private int idMode;
    private boolean selected;
    private boolean checked;

    /**
     * Public, and not saved by AppListDatabase, so objects built by its getAll have it null.
     */
    public UsageStats usageStats;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns a Boolean boxed from the primitive field, so it is never null and defaults to false.
     */
    public Boolean  getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIdMode() {
        return idMode;
    }

    public void setIdMode(int idMode) {
        this.idMode = idMode;
    }
}
