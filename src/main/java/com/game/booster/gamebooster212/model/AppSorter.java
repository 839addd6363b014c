/*
 * Sorts a list of AppInfo in place according to a sort key from Constants. sortName orders by name
 * ascending, and sortInstall orders by date string descending. Any other key, including
 * sortRecent, leaves the list as it was; sortType must not be null.
 */
package com.game.booster.gamebooster212.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppSorter {
    public static void sort(String sortType, List<AppInfo> appList) {
        if (sortType.equals(Constants.sortName)) {
            Collections.sort(appList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByName((AppInfo) o1, (AppInfo) o2);
                }

                public int compareByName(AppInfo app1, AppInfo app2) {
                    // String.compareTo is case-sensitive, so "Zoo" sorts before "apple"; a null
                    // name throws.
                    return app1.getName().compareTo(app2.getName());
                }
            });
        } else if (sortType.equals(Constants.sortInstall)) {
            Collections.sort(appList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByInstallDate((AppInfo) o1, (AppInfo) o2);
                }

                public int compareByInstallDate(AppInfo app1, AppInfo app2) {
                    // Arguments are swapped so that larger date strings come first; the comparison
                    // is character by character, not on parsed dates.
                    return app2.getDate().compareTo(app1.getDate());
                }
            });
        }
    }
}
