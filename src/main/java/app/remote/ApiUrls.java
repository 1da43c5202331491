/*
 * Builds endpoint URLs from a fixed host; both public URL fields stay null until initUrls has run.
 */
package app.remote;

public class ApiUrls {

    static final String host = "https://api.service.example/";
    private static String actionPath = "device/";
    public static String registerUrl;
    public static String helloUrl;

    public  static void initUrls(){
        registerUrl = host + actionPath + "register";
        helloUrl = host + "hello";
    }
}
