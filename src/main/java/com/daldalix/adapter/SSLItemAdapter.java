/*
 * Shows each entry of a string array as a RecyclerView row built from the item_buy layout, with a
 * name on the left and a button labelled with a price in USD. Each entry must have the form
 * "name:price"; onBindViewHolder splits it and wires the button so a tap reports the row position
 * to the BuyPressedListener passed in at construction. setData swaps in a new array and redraws
 * every row.
 */
package com.daldalix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldalix.R;

public class SSLItemAdapter extends RecyclerView.Adapter<SSLItemAdapter.ViewHolder> {

    Activity activity;
    String[] items;
    BuyPressedListener listener;

    public SSLItemAdapter(Activity activity, String[] items, BuyPressedListener listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
    }

    public interface BuyPressedListener {
        void onBuyPressed(int position);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Example: "Monthly:5" gives ["Monthly", "5"], so the name reads "Monthly" and the button
        // "5 USD"; an entry with no colon has only one part and priceItem[1] throws.
        String[] priceItem = items[position].split(":");
        holder.serverName.setText(priceItem[0]);
        holder.connectButton.setText(priceItem[1] + " USD");

        holder.connectButton.setOnClickListener (new View.OnClickListener () {
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured at bind time, so it indexes the array as it
                    // was when this row was last bound.
                    listener.onBuyPressed(position);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView) in the constructor, so itemView is already
         * set when these lookups happen.
         */
        TextView serverName = itemView.findViewById(R.id.server_name);
        TextView serverNote = itemView.findViewById(R.id.server_note);
        Button connectButton;
        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The note line is hidden on every row, leaving only the name and the price button.
            serverNote.setVisibility(View.GONE);

            connectButton = itemView.findViewById(R.id.sw_connect);
            layout = itemView.findViewById(R.id.linearLayout);
        }
    }

    @Override
    public SSLItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy, parent, false);
        return new SSLItemAdapter.ViewHolder(v);
    }

    public void setData(String[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
