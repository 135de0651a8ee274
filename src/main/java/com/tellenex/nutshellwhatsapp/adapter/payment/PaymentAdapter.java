/*
 * Shows a list of Play Billing ProductDetails as tappable rows, each with the product's name and
 * description. The host passes the product list to the constructor and may register an
 * IPaymentListener. A tap on a row reports that row's adapter position, so the host maps the index
 * back into the same list it passed in.
 */
package com.tellenex.nutshellwhatsapp.adapter.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.tellenex.nutshellwhatsapp.R;
import com.tellenex.nutshellwhatsapp.adapter.IPaymentListener;

import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewholder> {
    private Context context;
    /**
     * Held by reference, so changes the caller makes to this list show up only after it notifies
     * the adapter.
     */
    private List<ProductDetails> mlist;
    private IPaymentListener iPaymentListener;

    public PaymentAdapter(Context context, List<ProductDetails> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    /**
     * Optional. While no listener is set, taps on rows are ignored.
     */
    public void setiPaymentListener(IPaymentListener iPaymentListener) {
        this.iPaymentListener = iPaymentListener;
    }

    @NonNull
    @Override
    public PaymentViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters and attachment is left off, because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.purchase_selection, parent, false);
        return new PaymentViewholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewholder holder, int position) {

        holder.tvTitle.setText("" + mlist.get(position).getName());

        holder.tvDescription.setText("" + mlist.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * An inner class rather than a static one, so the click handler reads the adapter's current
     * listener at tap time, not when the row was created.
     */
    public class PaymentViewholder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tvTitle;
        private TextView tvDescription;

        public PaymentViewholder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.imgvtickid);

            tvTitle = itemView.findViewById(R.id.tvnameid);

            tvDescription = itemView.findViewById(R.id.tvfeatureid);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   if(iPaymentListener != null){
                       // getAdapterPosition returns NO_POSITION while the row is being removed or
                       // rebound, and such taps are dropped.
                       int position = getAdapterPosition();
                       if (position != RecyclerView.NO_POSITION){
                           iPaymentListener.selectedPosition(position);
                       }
                   }
                }
            });

        }
    }
}
