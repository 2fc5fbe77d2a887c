package lantevik.online.radio.Constant;

public class Constant {

    /**
     * Base URL of the station API. It defaults to the API stand-in (stubs/api_server.py) on this
     * machine; the system property radio.server points it elsewhere.
     */
    public static final String Saver_Url = System.getProperty("radio.server", "http://127.0.0.1:8765/");
}
