/* Stand-in for Firebase Instance ID (the served firebase-iid needs Google's servers to issue a token):
 * issues one id and messaging token for the app's install, made at random the first time they are
 * asked for and kept for the process; getInstanceId() is a real gms Task completing on the main looper. */
package com.google.firebase.iid;

import com.google.firebase.StandInTasks;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static FirebaseInstanceId instance;
    private final String id;
    private final String token;

    private FirebaseInstanceId() {
        SecureRandom random = new SecureRandom();
        id = randomString(random, 22);
        token = id + ":APA91b" + randomString(random, 134);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        // The app argument is ignored, and one shared instance serves every caller.
        return getInstance();
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        // A token is always returned at once here, whereas the real method can return null until a
        // token has been fetched.
        return token;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return StandInTasks.succeed(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static String randomString(SecureRandom random, int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
