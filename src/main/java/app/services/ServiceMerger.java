/*
 * Merges two JSON documents of the form {"services":[...]} into one holding the union of their
 * service names.
 */
package app.services;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMerger {
    public static String mergeServices(String local, String remote) throws JSONException {
        // Equal strings are returned as they are without parsing. Only differing inputs are
        // combined, so a malformed document passes through when both sides match.
        return local.equals(remote) ? local : unionServices(local, remote);
    }

    /**
     * Each non-empty input must contain a "services" array, or JSONException is thrown. An empty
     * or null input simply adds nothing.
     */
    public static String unionServices(String local, String remote) throws JSONException {
        // The HashSet drops duplicates but not their order. For example, ["a","b"] and ["b","c"]
        // give a, b and c in an unspecified order.
        Set<String> services = new HashSet<>();
        if (!TextUtils.isEmpty(local)) {
            JSONObject jsonObject = new JSONObject(local);
            JSONArray servicesJsonArray = jsonObject.getJSONArray("services");
            for (int i = 0; i < servicesJsonArray.length(); i++) {
                services.add(servicesJsonArray.getString(i));
            }
        }

        if (!TextUtils.isEmpty(remote)) {
            JSONObject jsonObject = new JSONObject(remote);
            JSONArray servicesJsonArray = jsonObject.getJSONArray("services");
            for (int i = 0; i < servicesJsonArray.length(); i++) {
                services.add(servicesJsonArray.getString(i));
            }
        }

        // When neither side has any services, the result is an empty string rather than an empty
        // JSON object.
        if (services.isEmpty()) {
            return "";
        }

        JSONObject result = new JSONObject();
        JSONArray servicesArray = new JSONArray();

        for (String service : services) {
            servicesArray.put(service);
        }
        result.put("services", servicesArray);

        return result.toString();
    }
}
