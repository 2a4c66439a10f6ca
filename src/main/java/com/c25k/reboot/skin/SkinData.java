/*
 * Holds a skin's name, fixed when AppSkinManager creates it.
 */
package com.c25k.reboot.skin;

public class SkinData {

    private final String colorName;

    public SkinData(String colorName) {
        this.colorName = colorName;
    }

    public String getColorName() {
        return colorName;
    }
}
