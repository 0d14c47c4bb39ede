// Stand-in for AutoLayout's config (not served): getInstance() the single instance,
// useDeviceSize() has sizes scale from the device's full screen. The stand-in layouts are plain and
// scale nothing from a design size, so there is nothing for it to change.
package com.zhy.autolayout.config;

public final class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    public AutoLayoutConifg useDeviceSize() {
        return this;
    }
}
