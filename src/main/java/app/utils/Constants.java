/*
 * Holds shared constants (text encoding, MIME types, playlist and stream format markers, a
 * streaming protocol name, notification IDs and a store page URL), and the private constructor
 * prevents creating instances.
 */
package app.utils;

/**
 * App-wide constants.
 *
 */
public final class Constants {

    public static final String UTF8 = "UTF-8";

    public static final String MIME_TEXT_PLAIN = "text/plain";

    public static final String FILE_EXT_PLS = "pls";

    public static final String MEDIA_FORMAT_PLS_MIME_TYPE = "audio/x-scpls";

    public static final String FILE_EXT_M3U8 = "m3u8";

    public static final String MEDIA_FORMAT_HLS = "HLS";

    public static final String PROTOCOL_MMS = "mms";

    /**
     * The three notification IDs take the distinct values 1, 2 and 3, so no two of these constants
     * share an ID.
     */
    public static final int NOTIFICATION_ID_PLAYER = 1;

    public static final int NOTIFICATION_ID_CHANNEL_UPDATER = 2;

    public static final int NOTIFICATION_ID_PODCAST_UPDATER = 3;

    private Constants() {
    }

    public static final String URL_GOOGLE_PLAY_STORE_APP = "https://play.google.com/store/apps/details?id=com.freeradioPuertoRico";
}
