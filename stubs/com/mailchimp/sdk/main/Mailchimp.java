package com.mailchimp.sdk.main;

import com.mailchimp.sdk.core.MailchimpSdkConfiguration;

/**
 * Stand-in for the Mailchimp Android SDK's entry point (the SDK is served only from JitPack, not
 * from Maven Central). initialize keeps the configuration as the shared instance in memory; no
 * contact data is sent anywhere.
 */
public final class Mailchimp {
    public static Mailchimp sharedInstance;

    public final MailchimpSdkConfiguration configuration;

    private Mailchimp(MailchimpSdkConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized Mailchimp initialize(MailchimpSdkConfiguration configuration) {
        sharedInstance = new Mailchimp(configuration);
        return sharedInstance;
    }
}
