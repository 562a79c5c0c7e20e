/*
 * Shows a conversation as rows that can each carry a right-side bubble with the sender message and
 * a left-side bubble with the received one. A bubble is hidden when its text is empty, so a row
 * may show one, both or neither. Avatars are round letter drawables built from the two user names
 * passed to the constructor, each with a fixed color, so every row gets the same pair.
 */
package work.bentraytech.com.ybc.Adapters.General;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.General.MessageAccessModel;
import work.bentraytech.com.ybc.R;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder>  {

    public ArrayList<MessageAccessModel> messageAccessModelArrayList = new ArrayList<>();
    public Context context;
    /**
     * Only the first letter of these names is used, for the avatars; each must be non-empty or
     * substring throws StringIndexOutOfBoundsException on every bind.
     */
    public String logged_in_username;
    public String chat_user_name;


    public MessageAdapter(Context context, ArrayList<MessageAccessModel> messageAccessModelArrayList, String logged_in_username, String chat_user_name) {
        this.context = context;
        this.messageAccessModelArrayList = messageAccessModelArrayList;
        this.logged_in_username = logged_in_username;
        this.chat_user_name = chat_user_name;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_cardview, parent,false);
        MessageHolder messageHolder = new MessageHolder(v);
        return messageHolder;
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        MessageAccessModel messageAccessModel = messageAccessModelArrayList.get(position);
        // Visibility is set in both branches because holders are recycled and a bubble hidden for
        // one message must reappear for the next.
        if(messageAccessModel.getSender_message().toString().equals("")){
            holder.chat_right_msg_layout.setVisibility(View.GONE);
        }else{
            holder.chat_right_msg_layout.setVisibility(View.VISIBLE);
            holder.chat_right_msg_text_view.setText(messageAccessModel.getSender_message());
        }
        if(messageAccessModel.getReceiver_message().toString().equals("")){
            holder.chat_left_msg_layout.setVisibility(View.GONE);
        }else{
            holder.chat_left_msg_layout.setVisibility(View.VISIBLE);
            holder.chat_left_msg_text_view.setText(messageAccessModel.getReceiver_message());
        }
        // Both date views get the same date, whichever bubbles are visible.
        holder.right_date_textView.setText(messageAccessModel.getDate());
        holder.left_date_textView.setText(messageAccessModel.getDate());

        // Rebuilt on every bind from the same two names; the sender avatar uses R.color.sender and
        // the receiver avatar R.color.colorPrimary.
        TextDrawable sender_drawable = TextDrawable.builder().buildRound(logged_in_username.substring(0,1).toUpperCase(),context.getResources().getColor(R.color.sender));
        TextDrawable receiver_drawable = TextDrawable.builder().buildRound(chat_user_name.substring(0,1).toUpperCase(),context.getResources().getColor(R.color.colorPrimary));
        holder.sender_imageView.setImageDrawable(sender_drawable);
        holder.receiver_imageView.setImageDrawable(receiver_drawable);
    }

    @Override
    public int getItemCount() {
        return messageAccessModelArrayList.size();
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        public ImageView sender_imageView, receiver_imageView;
        public TextView chat_left_msg_text_view,chat_right_msg_text_view,right_date_textView,left_date_textView;
        public ConstraintLayout chat_right_msg_layout,chat_left_msg_layout;
        public MessageHolder(View itemView) {
            super(itemView);
            sender_imageView = itemView.findViewById(R.id.sender_imageView);
            receiver_imageView = itemView.findViewById(R.id.receiver_imageView);
            chat_left_msg_text_view = itemView.findViewById(R.id.chat_left_msg_text_view);
            chat_right_msg_text_view = itemView.findViewById(R.id.chat_right_msg_text_view);
            right_date_textView = itemView.findViewById(R.id.right_date_textView);
            left_date_textView = itemView.findViewById(R.id.left_date_textView);
            chat_right_msg_layout = itemView.findViewById(R.id.chat_right_msg_layout);
            chat_left_msg_layout = itemView.findViewById(R.id.chat_left_msg_layout);
        }
    }
}
