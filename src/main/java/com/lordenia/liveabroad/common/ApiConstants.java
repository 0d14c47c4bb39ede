package com.lordenia.liveabroad.common;

import com.lordenia.liveabroad.common2.ConfigStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Server paths for ApiClient. The server address is the setting ConfigStore.getServerUrl() reads
 * (system property msapp.server).
 */
public final class ApiConstants {

    private ApiConstants() {
    }

    /**
     * Where the config request (1000) goes. Read once when the class loads; a run that moves the
     * server later may assign it again.
     */
    public static String baseUrl = ConfigStore.getServerUrl() + "/api/init";

    /**
     * Other commands go to the server URL + apiPath + their name from apiNames ("0" when none).
     */
    public static final String apiPath = "/api/";

    /**
     * Uploads go to the server URL + uploadPath + the caller's suffix (e.g. "userHeadImg").
     */
    public static final String uploadPath = "/upload/";

    /**
     * Command number to URL name. The server routes on _c, so a missing name only changes the path.
     */
    public static final Map<Integer, String> apiNames = new HashMap<>();

    static {
        apiNames.put(1008, "version");
    }
}
