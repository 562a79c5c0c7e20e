/*
 * Lists users the current user can message, each row showing a round initial-letter avatar and the
 * user's name, and opens MessagePage for the tapped user. Rows are inflated from
 * message_access_cardview, and each bind builds the avatar and the click listener from that row's
 * model.
 */
package work.bentraytech.com.ybc.Adapters.General;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Activities.General.Message.MessagePage;
import work.bentraytech.com.ybc.Models.General.MessageAccessModel;
import work.bentraytech.com.ybc.R;

public class MessageAccessAdapter extends RecyclerView.Adapter<MessageAccessAdapter.MessageAccessHolder>{

    public ArrayList<MessageAccessModel> messageAccessModelArrayList = new ArrayList<>();
    public Context context;


    public MessageAccessAdapter(Context context, ArrayList<MessageAccessModel> messageAccessModelArrayList) {
        this.context = context;
        this.messageAccessModelArrayList = messageAccessModelArrayList;
    }

    @Override
    public MessageAccessAdapter.MessageAccessHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_access_cardview, parent,false);
        MessageAccessAdapter.MessageAccessHolder accessHolder = new MessageAccessAdapter.MessageAccessHolder(v);
        return accessHolder;
    }

    @Override
    public void onBindViewHolder(MessageAccessAdapter.MessageAccessHolder holder, int position) {
        final MessageAccessModel messageAccessModel = messageAccessModelArrayList.get(position);
        // first_name must be non-empty or substring throws StringIndexOutOfBoundsException; the
        // avatar letter comes from first_name while the label shows user_name.
        String firstLetter = messageAccessModel.getFirst_name().substring(0,1).toUpperCase();
        // getRandomColor picks a color anew on each bind, so a user's avatar color can change when
        // the row scrolls back into view.
        ColorGenerator generator = ColorGenerator.MATERIAL;
        TextDrawable drawable = TextDrawable.builder().buildRound(firstLetter,generator.getRandomColor());
        holder.user_name_textView.setText(messageAccessModel.getUser_name());
        holder.user_profile_picture_imageView.setImageDrawable(drawable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the extras "user_id" and "user_name" to MessagePage; the model is final,
                // so the listener reads the entry bound at this position.
                Intent intent = new Intent(context, MessagePage.class);
                intent.putExtra("user_id",messageAccessModel.getUser_id());
                intent.putExtra("user_name",messageAccessModel.getUser_name());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messageAccessModelArrayList.size();
    }

    public static class MessageAccessHolder extends RecyclerView.ViewHolder {

        public ImageView user_profile_picture_imageView;
        public TextView user_name_textView;

        public MessageAccessHolder(View itemView) {
            super(itemView);
            user_profile_picture_imageView = itemView.findViewById(R.id.user_profile_picture_imageView);
            user_name_textView = itemView.findViewById(R.id.user_name_textView);
        }
    }
}
