package app.server;

/**
 * Builds the URLs of the SM-DP server's endpoints.
 */
public final class ServerUrls {
    private ServerUrls() {
    }

    /**
     * Joins the server address and the endpoint path. An address without a scheme is reached over
     * https, and a trailing slash of the address is dropped.
     */
    public static String buildUrl(String address, String path) {
        String base = address.trim();
        if (!base.contains("://")) {
            base = "https://" + base;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }
}
