/*
 * Plain data object for one mode, matching the ModeDatabase row field for field. It is
 * Serializable, so it can be passed as an Intent or Bundle extra.
 */
package com.game.booster.gamebooster212.model;

import java.io.Serializable;

public class ModeItem implements Serializable {
    public int id;
    public String nameMode;
    public String title;
    /**
     * An int here, but ModeDatabase stores it as text and parses it back in getAll.
     */
    public int position;

    public String mobidata;
    public String bluetooth;
    public String brightness;
    public String rotation;
    public String backUp;
    public String sound;

    public ModeItem(){}

    /**
     * Leaves id at 0; the real id comes only from ModeDatabase.getAll, because insert does not
     * write it back into the item.
     */
    public ModeItem(String nameMode, String title, int position, String mobidata, String bluetooth, String brightness,
                    String rotation, String backUp, String sound){
        this.nameMode = nameMode;
        this.title = title ;
        this.position = position;
        this.mobidata = mobidata;
        this.bluetooth = bluetooth;
        this.brightness = brightness;
        this.rotation = rotation;
        this.backUp = backUp;
        this.sound = sound;
    }
}
