/*
 * Binds a list of Message objects to RecyclerView rows and picks one of two row layouts per
 * message. getItemViewType compares each message's user id with the adapter's userId and returns
 * SELF or SERVER. onCreateViewHolder inflates item_chat_self for SELF and item_chat otherwise, and
 * onBindViewHolder writes the message text. addMessage and setMessages change the list the adapter
 * holds and notify the RecyclerView.
 */
package com.drabenia.apps.ghacem.chat.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.Message;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    private List<Message> mMessages;
    /**
     * Compared with each message's user id; with the one-argument constructor it stays 0, so
     * messages whose user id is 0 get the self layout.
     */
    private int userId;

    private static int SERVER = 2;
    private static int SELF = 1;

    public ChatAdapter(List<Message> mMessages) {
        this.mMessages = mMessages;
    }

    public ChatAdapter(List<Message> mMessages, int userId) {
        this.mMessages = mMessages;
        this.userId = userId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_chat is inflated first and only swapped out for SELF, so SERVER or any other view
        // type keeps item_chat.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        if (viewType == SELF){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_self, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Message message = mMessages.get(holder.getAdapterPosition());
        holder.messageTxt.setText(message.getMessage());
        holder.timeTxt.setText("22-03-2017");
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView messageTxt;
        private TextView timeTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            messageTxt = itemView.findViewById(R.id.message);
            timeTxt = itemView.findViewById(R.id.time);
        }
    }

    private enum ViewType{
        SENDER,
        RECEIPIENT
    }

    @Override
    public int getItemViewType(int position) {
        if (mMessages.get(position).getUser_id() == userId)
            return SELF;
        return SERVER;
    }

    public void addMessage(Message message){
        mMessages.add(message);
        // The new message is appended at the end, so its index is size() - 1, and only that row is
        // inserted rather than the whole list being rebound.
        notifyItemInserted(mMessages.size() - 1);
    }

    public void setMessages(List<Message> messages){
        // The list passed in is kept as is, so a later addMessage appends to this same list.
        this.mMessages = messages;
        notifyDataSetChanged();
    }
}
