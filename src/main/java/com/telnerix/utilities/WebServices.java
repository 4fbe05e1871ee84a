/*
 * Constants for the web service: base address, five-second connection and socket timeouts in
 * milliseconds, placeholder tokens for text, URL and result limit, and size defaults.
 */
package com.telnerix.utilities;

public class WebServices {

    public static final String BASE_URL = "http://api.example/projects/";
    public static final int TIMEOUT_CONNECTION = 5000;//5sec
    public static final int TIMEOUT_SOCKET = 5000;
    public static String SEARCH_TEXT = ":text:";
    public static String URL_TEXT = ":URL:";
    public static String RESULT_LIMIT = "20";
    String SEARCH_LIMIT = ":result_limit:";
    public static int GRID_VIEW_SIZE = 10;

}
