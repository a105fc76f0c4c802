/*
 * Holds per-session Firebase and preference handles and writes a Sample to the local database
 * through HomeActivity's repository. The constructor gathers the preferences, FirebaseAuth, a
 * random ID and the database root reference. dispatch works only after HomeActivity has set its
 * static instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.gartaza.seizario2.HomeActivity;

import java.util.UUID;

public class SessionManager {
    public String accountName;
    public FirebaseAuth auth;
    public SampleRepository dispatchHolder;
    public Context context;
    public String randomId;
    public DatabaseReference settings;
    public SharedPreferences prefs;
    public String userId;
    public String userName;

    public SessionManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("SeizurePrefsFile", 0);
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        this.auth = firebaseAuth;
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        // A stored randomID is reused; without one, a new UUID is generated on every construction
        // and is not saved here.
        this.randomId = this.prefs.getString("randomID", UUID.randomUUID().toString());
        this.settings = FirebaseDatabase.getInstance().getReference();
        this.accountName = "SamplesAccount";
    }

    public void dispatch(Sample record) {
        HomeActivity homeActivity = HomeActivity.instance;
        // Before HomeActivity.instance is set, the record is dropped without any error.
        if (homeActivity == null) {
            return;
        }
        this.dispatchHolder = homeActivity.seizureRepo;
        // Cast to the generated DAO implementation to reach its database and updateAdapter
        // directly.
        SampleDao_Impl dao = (SampleDao_Impl) this.dispatchHolder.dao;
        // endTransaction commits only if setTransactionSuccessful ran, so an exception from handle
        // leaves the update rolled back.
        dao.database.beginTransaction();
        try {
            dao.updateAdapter.handle(record);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }
}
