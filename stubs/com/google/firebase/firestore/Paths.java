/* Stand-in for Cloud Firestore: slash-separated path helpers (not a class of the real library). */
package com.google.firebase.firestore;

final class Paths {
    private Paths() {}

    static String normalize(String path) {
        if (path == null) {
            throw new NullPointerException("Provided path must not be null.");
        }
        String p = path.replaceAll("^/+|/+$", "");
        if (p.isEmpty() || p.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        }
        return p;
    }

    static int segments(String p) {
        return p.split("/").length;
    }

    static String last(String p) {
        return p.substring(p.lastIndexOf('/') + 1);
    }

    static String parent(String p) {
        int i = p.lastIndexOf('/');
        return i < 0 ? null : p.substring(0, i);
    }
}
