// Stand-in for Firebase Remote Config's server side (Google's servers are not reachable here):
// the values published for the app. None are published unless a test or a run does.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigServer {
    private static final Map<String, String> PUBLISHED = new HashMap<>();

    private RemoteConfigServer() {
    }

    public static synchronized void publish(String key, String value) {
        PUBLISHED.put(key, value);
    }

    public static synchronized void clear() {
        PUBLISHED.clear();
    }

    static synchronized Map<String, String> published() {
        return new HashMap<>(PUBLISHED);
    }
}
