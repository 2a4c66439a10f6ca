package com.c25k.reboot.skin;

import java.util.HashMap;
import java.util.Map;

public class AppSkinManager {

    private final Map<String, SkinData> skins = new HashMap<>();

    public void initializeSkins() {
        skins.put("LIGHT", new SkinData("LIGHT"));
        skins.put("DARK", new SkinData("DARK"));
    }

    /**
     * Returns null for a name that is no skin.
     */
    public SkinData getSkinColor(String colorName) {
        return skins.get(colorName);
    }
}
