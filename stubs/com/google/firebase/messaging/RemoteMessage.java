/* Stand-in for Firebase Cloud Messaging (the served firebase-messaging needs a configured FirebaseApp and Google's servers):
 * message as delivered, kept in a Bundle of the keys the service sends: "from", "google.message_id",
 * "gcm.notification.title" / ".body", and the data pairs. */
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("google.to");
    }

    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    /** The data pairs: every string extra that is not one of the service's own keys. */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> m = new HashMap<>();
            for (String k : bundle.keySet()) {
                Object v = bundle.get(k);
                if (v instanceof String && !k.startsWith("google.") && !k.startsWith("gcm.")
                        && !k.equals("from") && !k.equals("message_type") && !k.equals("collapse_key")) {
                    m.put(k, (String) v);
                }
            }
            data = Collections.unmodifiableMap(m);
        }
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        String title = bundle.getString("gcm.notification.title");
        String body = bundle.getString("gcm.notification.body");
        return title == null && body == null ? null : new Notification(title, body);
    }

    /**
     * Notification here keeps only the title and body; Firebase's Notification also carries fields
     * such as icon, sound, tag and channel.
     */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        /**
         * An empty recipient is kept here; Firebase's Builder throws IllegalArgumentException for
         * it.
         */
        public Builder(String to) {
            bundle.putString("google.to", to);
        }

        public Builder setMessageId(String messageId) {
            bundle.putString("google.message_id", messageId);
            return this;
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        /**
         * Pairs add to those already given here; Firebase's setData replaces them.
         */
        public Builder setData(Map<String, String> data) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new Bundle(bundle));
        }
    }
}
