/*
 * Three static string builders. buildUrl joins base, path and id with no separator, so
 * buildUrl("items/", 42) ends in "items/42" and the path must carry its own slash.
 */
package text;

/**
 * String helpers. Catalogue URLs start from the system property "catalogue.url", which points the
 * app at its catalogue server.
 */
public class StringUtils {

    public static String buildUrl(String path, int id) {
        return System.getProperty("catalogue.url", "http://127.0.0.1:8765/") + path + id;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder join(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
