package lantevik.online.radio;

public final class BuildConfig {
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String APPLICATION_ID = "com.example.onlineradio";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LANTEVIK = "http://vendor.example/envato-purchase/";
    public static final int VERSION_CODE = 16;
    public static final String VERSION_NAME = "1.0.14";
}
