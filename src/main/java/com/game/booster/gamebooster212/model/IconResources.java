package com.game.booster.gamebooster212.model;

public class IconResources {
    // Resource ids handed to the mode list adapter
    public static final int[] iconIds = {
        2131165324,
        2131165292,
        2131165322,
        2131165328,
        2131165295,
        2131165296,
        2131165326};
}
