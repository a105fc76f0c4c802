/*
 * Binds ChatMessage items from a list it holds but does not own, so the caller must notify the
 * adapter after changing that list. Each row layout has two bubbles. onBindViewHolder compares the
 * signed-in user's uid with the message's sender to pick one, hides the other, and writes the text
 * with its time and date.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gartaza.seizario2.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

/**
 * The messages of a one-to-one chat: each row shows its text in the sender's bubble (right, for the
 * signed-in user) or the receiver's bubble (left), with its time and date.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageViewHolder> {
    public final List<ChatMessage> messages;

    public MessagesAdapter(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView senderMessageText, receiverMessageText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            senderMessageText = itemView.findViewById(R.id.sender_message_text);
            receiverMessageText = itemView.findViewById(R.id.receiver_message_text);
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_messages_layout, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        // The current user is read on every bind; with nobody signed in, every message is treated
        // as received.
        FirebaseUser me = FirebaseAuth.getInstance().getCurrentUser();
        boolean mine = me != null && me.getUid().equals(message.getFrom());
        TextView shown = mine ? holder.senderMessageText : holder.receiverMessageText;
        TextView hidden = mine ? holder.receiverMessageText : holder.senderMessageText;
        // Both visibilities are set on each bind, because a recycled holder may still show the
        // other bubble from its last row.
        hidden.setVisibility(View.GONE);
        shown.setVisibility(View.VISIBLE);
        // A message "Hi" with time "9:30" and date d shows as "Hi", a blank line, then "9:30 - d".
        shown.setText(message.getMessage() + "\n\n" + message.getTime() + " - " + message.getDate());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
