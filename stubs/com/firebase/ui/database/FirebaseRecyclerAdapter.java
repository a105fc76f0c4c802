/* Stand-in for FirebaseUI's database module (see FirebaseRecyclerOptions): a RecyclerView adapter that
 * keeps the children of a Realtime Database query, in the query's order, while it listens
 * (startListening / stopListening), and binds each child read as the model class. */
package com.firebase.ui.database;

import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirebaseRecyclerOptions<T> options;
    private final List<DataSnapshot> snapshots = new ArrayList<>();
    private boolean listening;

    private final ChildEventListener childListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            int index = indexAfter(previousChildName);
            snapshots.add(index, snapshot);
            notifyItemInserted(index);
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            int index = indexOfKey(snapshot.getKey());
            if (index >= 0) {
                snapshots.set(index, snapshot);
                notifyItemChanged(index);
            }
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
            int index = indexOfKey(snapshot.getKey());
            if (index >= 0) {
                snapshots.remove(index);
                notifyItemRemoved(index);
            }
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            int from = indexOfKey(snapshot.getKey());
            if (from >= 0) {
                snapshots.remove(from);
            }
            int to = indexAfter(previousChildName);
            snapshots.add(to, snapshot);
            notifyItemMoved(from, to);
        }

        @Override
        public void onCancelled(DatabaseError error) {
            onError(error);
        }
    };

    private final ValueEventListener valueListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            onDataChanged();
        }

        @Override
        public void onCancelled(DatabaseError error) {
            onError(error);
        }
    };

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        if (!listening) {
            listening = true;
            options.query.addChildEventListener(childListener);
            options.query.addValueEventListener(valueListener);
        }
    }

    public void stopListening() {
        if (listening) {
            listening = false;
            options.query.removeEventListener(childListener);
            options.query.removeEventListener(valueListener);
            snapshots.clear();
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        // Each call converts the snapshot again with getValue, while FirebaseUI's adapter keeps
        // parsed models in a cache.
        return snapshots.get(position).getValue(options.modelClass);
    }

    public DatabaseReference getRef(int position) {
        return snapshots.get(position).getRef();
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);

    /** Called after each batch of changes has been applied. */
    public void onDataChanged() {}

    public void onError(DatabaseError error) {}

    private int indexOfKey(String key) {
        for (int i = 0; i < snapshots.size(); i++) {
            if (snapshots.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private int indexAfter(String previousChildName) {
        return previousChildName == null ? 0 : indexOfKey(previousChildName) + 1;
    }
}
