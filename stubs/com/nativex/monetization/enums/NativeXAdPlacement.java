// Stand-in for the NativeX SDK's placements (the ad service is not served here).
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Main_Menu_Screen("Main Menu Screen"),
    Level_Completed("Level Completed"),
    Pause_Menu_Screen("Pause Menu Screen");

    private final String name;

    NativeXAdPlacement(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
