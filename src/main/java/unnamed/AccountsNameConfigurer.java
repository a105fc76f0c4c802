/*
 * Firebase value listener that, on each data change, reads the snapshot's "name" child;
 * cancellation does nothing, and the constructor keeps no reference to its argument.
 */
package unnamed;

import com.gartaza.seizario2.firebase.AccountsMain;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class AccountsNameConfigurer implements ValueEventListener {
    @Override 
    public void onCancelled(DatabaseError errorInfo) {
    }

    public AccountsNameConfigurer(AccountsMain accountsMain) {
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        dataSnapshot.child("name").getValue();
    }
}
