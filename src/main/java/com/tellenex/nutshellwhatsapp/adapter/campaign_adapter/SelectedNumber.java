/*
 * Shows the groups chosen so far, one row per group, with the group name above its contact count.
 * Each row has a delete button that passes the row's position to an optional listener. The list is
 * held by reference, so removing the group from it and notifying the adapter are left to the
 * listener's owner.
 */
package com.tellenex.nutshellwhatsapp.adapter.campaign_adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.adapter.IdeleteGroup;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactsGroup;

import java.util.List;

public class SelectedNumber extends RecyclerView.Adapter<SelectedNumber.SelectedViewholder> {
    private List<ContactsGroup> list;
    private Context context;

    private IdeleteGroup ideleteGroup;

    public void setIdeleteGroup(IdeleteGroup ideleteGroup) {
        this.ideleteGroup = ideleteGroup;
    }

    public SelectedNumber(Context context, List<ContactsGroup> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public SelectedViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.selected_contacts, parent, false );
        return new SelectedViewholder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull SelectedViewholder holder, int position) {
        // The name and the count share one TextView, split by a newline: a group "Family" with 3
        // contacts shows "Family" above "3".
        holder.tvGname.setText(list.get(position).getGroupName()+"\n"+list.get(position).getContactMList().size());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    private static final String TAG = "SelectedNumber";
    public class SelectedViewholder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tvGname, tvNum;
        private ImageButton ivDelete;
        public SelectedViewholder(@NonNull View itemView) {
            super(itemView);
            ivDelete = itemView.findViewById(R.id.btn_delete_id);
            tvGname = itemView.findViewById(R.id.group_id);
            tvNum = itemView.findViewById(R.id.number_id);
            // The separate number view is hidden because the count is already placed in the name
            // text during binding.
            tvNum.setVisibility(View.GONE);
            ivDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
           Log.d(TAG, "onClick: ");
            // The position is read at tap time, so it reflects removals made since the row was
            // bound.
            int position = getAdapterPosition();
            // With no listener set, or on a row no longer bound (a second quick tap), the delete
            // tap does nothing.
            if (ideleteGroup != null && position != RecyclerView.NO_POSITION)
                ideleteGroup.deleteGroup(position);
        }
    }
}
