package com.soldelor.common;

public class Config {
    /** When on, the category screens read assets/<category>.json instead of the server. */
    public static boolean ENABLE_LOCAL_JSON_FEED = false;

    public static String BASE_URL = "http://localhost:8080/";
}
