package com.lordenia.liveabroad.faceunity.param;

import java.util.HashMap;
import java.util.Map;

/**
 * The intensities chosen in the beauty panel, kept for the whole process: makeup items by item
 * name and makeup combos by combo name, each 0 to 1.
 */
public class FaceUnityParams {
    public static Map<String, Float> makeupIntensities = new HashMap<>();
    public static Map<String, Float> comboIntensities = new HashMap<>();
}
