package com.mailchimp.sdk.core;

import android.content.Context;

/**
 * Stand-in for the Mailchimp Android SDK's configuration (the SDK is served only from JitPack, not
 * from Maven Central). It holds the SDK key, split at its one dash into the key and the data
 * centre, and the two switches the app sets; nothing leaves the device.
 */
public final class MailchimpSdkConfiguration {
    public final Context context;
    public final String apiKey;
    public final String dataCenter;
    public final boolean debugModeEnabled;
    public final boolean autoTaggingEnabled;

    private MailchimpSdkConfiguration(Context context, String apiKey, String dataCenter,
                                      boolean debugModeEnabled, boolean autoTaggingEnabled) {
        this.context = context;
        this.apiKey = apiKey;
        this.dataCenter = dataCenter;
        this.debugModeEnabled = debugModeEnabled;
        this.autoTaggingEnabled = autoTaggingEnabled;
    }

    public static final class Builder {
        private final Context context;
        private final String sdkKey;
        private boolean debugModeEnabled;
        private boolean autoTaggingEnabled = true;

        public Builder(Context context, String sdkKey) {
            this.context = context;
            this.sdkKey = sdkKey;
        }

        public Builder isDebugModeEnabled(boolean enabled) {
            this.debugModeEnabled = enabled;
            return this;
        }

        public Builder isAutoTaggingEnabled(boolean enabled) {
            this.autoTaggingEnabled = enabled;
            return this;
        }

        /** The key must hold exactly one dash: the part before it is the key, after it the data centre. */
        public MailchimpSdkConfiguration build() {
            String[] parts = sdkKey.split("-");
            if (parts.length != 2) {
                throw new IllegalArgumentException("The provided SDK key is invalid. It should contain 1 dash.");
            }
            return new MailchimpSdkConfiguration(context.getApplicationContext(), parts[0], parts[1],
                    debugModeEnabled, autoTaggingEnabled);
        }
    }
}
