package unnamed;

import com.gartaza.seizario2.firebase.AccountsMain;

/**
 * Reads the snapshot's "name" child on change; cancellation is ignored.
 */
public class AccountsNameConfigurer implements ValueListener {
    @Override // unnamed.ValueListener
    public void onCancelled(ErrorInfo errorInfo) {
    }

    public AccountsNameConfigurer(AccountsMain accountsMain) {
    }

    @Override // unnamed.ValueListener
    public void onDataChange(DataSnapshot dataSnapshot) {
        dataSnapshot.child("name").getValue();
    }
}
