/*
 * Keeps a ListView of group names in step with the Realtime Database. onCreateView builds the
 * view, attaches a ValueEventListener to the Groups node and sends taps to GroupChatActivity, and
 * onDestroyView detaches that listener. groupNames is the one list that the listener fills and the
 * adapter displays.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.gartaza.seizario2.R;
import com.gartaza.seizario2.firebase.GroupChatActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/** AccountsMain's Groups tab: the names of the groups under "Groups"; a tap opens that group's chat. */
public class GroupListFragment extends Fragment {
    public View groupFragmentView;
    public ListView listView;
    public ArrayAdapter<String> arrayAdapter;
    /**
     * Final and handed to the ArrayAdapter, so it must be changed in place, because replacing it
     * would leave the adapter showing the old list.
     */
    public final List<String> groupNames = new ArrayList<>();
    public DatabaseReference groupRef;
    private ValueEventListener groupListener;

    public GroupListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        groupFragmentView = inflater.inflate(R.layout.fragment_groups, container, false);
        groupRef = FirebaseDatabase.getInstance().getReference().child("Groups");

        listView = groupFragmentView.findViewById(R.id.list_view);
        arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, groupNames);
        listView.setAdapter(arrayAdapter);

        groupListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each update rebuilds the whole list from the node's child keys, so removed
                // groups disappear too; for example, children A and B give exactly two rows.
                groupNames.clear();
                for (DataSnapshot group : dataSnapshot.getChildren()) {
                    groupNames.add(group.getKey());
                }
                arrayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        groupRef.addValueEventListener(groupListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent groupChatIntent = new Intent(getContext(), GroupChatActivity.class);
                // The position indexes groupNames, the same list in the same order that the
                // adapter shows, and the name goes to the chat as the groupName extra.
                groupChatIntent.putExtra("groupName", groupNames.get(position));
                startActivity(groupChatIntent);
            }
        });
        return groupFragmentView;
    }

    @Override
    public void onDestroyView() {
        // Guarded because onCreateView may not have attached a listener; setting it to null makes
        // a repeated call do nothing.
        if (groupRef != null && groupListener != null) {
            groupRef.removeEventListener(groupListener);
            groupListener = null;
        }
        super.onDestroyView();
    }
}
