/*
 * Shows a list of Server objects as RecyclerView rows from the servers layout, each with name,
 * note, a logo and a START/STOP button. The button first reflects the server's isConnected flag; a
 * tap flips only the button's own label and background and tells the ServerCheckedChangedListener
 * the row position and a state code. The Server object itself is not changed here, so the caller
 * must update isConnected and call setData, or the next bind restores the old label. setData
 * replaces the whole list and redraws all rows.
 */
package com.daldalix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldalix.R;
import com.daldalix.model.Server;

import java.util.ArrayList;

public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.ViewHolder> {

    Activity activity;
    ArrayList<Server> servers;
    ServerCheckedChangedListener listener;

    public ServerListAdapter(Activity activity, ArrayList<Server> servers, boolean isConnected, ServerCheckedChangedListener listener) {
        this.servers = servers;
        this.activity = activity;
        this.listener = listener;
    }

    public interface ServerCheckedChangedListener {
        void onServerChanged(int position, int nextState);
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Server s = servers.get(position);
        holder.serverName.setText(s.ipName);
        holder.serverNote.setText(s.note);


        // Connected servers get the red background and the STOP label; others get the default
        // background and START.
        if(s.isConnected) {
            holder.connectButton.setText("STOP");
            holder.connectButton.setBackground(activity.getResources().getDrawable(R.drawable.switch_indicator_background_red));
        } else {
            holder.connectButton.setText("START");
            holder.connectButton.setBackground(activity.getResources().getDrawable(R.drawable.switch_indicator_background));
        }

        // Pick the operator logo from the server name prefix
        holder.flagImage.setVisibility(View.VISIBLE);
        // Matching is by exact prefix, so "Eng1" and "eti2" get the first logo, "du3" or "Den4"
        // the second, while "ENG1" or "Du5" fall through to the no_image drawable.
        if(s.ipName.startsWith("Eng") || s.ipName.startsWith("eng") ||
                s.ipName.startsWith("eti") || s.ipName.startsWith("Eti")) {
            holder.flagImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.etisalat));
        } else if (s.ipName.startsWith("Den") || s.ipName.startsWith("den") ||
        s.ipName.startsWith("du") || s.ipName.startsWith("DU")) {
            holder.flagImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.du));
        } else  {
            holder.flagImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_image));
        }

        holder.connectButton.setOnClickListener (new View.OnClickListener () {
            public void onClick(View v) {
                if (listener != null) {
                    // The branch is chosen from the button's current label, not from the Server,
                    // so repeated taps alternate codes 1, 2, 1, 2 regardless of the model.
                    if(holder.connectButton.getText().equals("START")) {
                        holder.connectButton.setText("STOP");
                        holder.connectButton.setBackground(activity.getResources().getDrawable(R.drawable.switch_indicator_background_red));
                        // Code 1 means a start was asked for, 2 below a stop, and 3 is sent for
                        // any other label.
                        listener.onServerChanged(position, 1);
                    } else if (holder.connectButton.getText().equals("STOP")){
                        holder.connectButton.setText("START");
                        holder.connectButton.setBackground(activity.getResources().getDrawable(R.drawable.switch_indicator_background));
                        listener.onServerChanged(position, 2);
                    } else {
                        listener.onServerChanged(position, 3);
                    }
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These initializers run after super(itemView), so itemView is available to every lookup.
         */
        TextView serverName = itemView.findViewById(R.id.server_name);
        TextView serverNote = itemView.findViewById(R.id.server_note);
        Button connectButton = itemView.findViewById(R.id.sw_connect);
        ImageView flagImage = itemView.findViewById(R.id.flag);
        RelativeLayout layout = itemView.findViewById(R.id.linearLayout);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ServerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.servers, parent, false);
        return new ServerListAdapter.ViewHolder(v);
    }

    /**
     * The new list is used by reference and notifyDataSetChanged rebinds every visible row.
     */
    public void setData(ArrayList<Server> servers) {
        this.servers = servers;
        notifyDataSetChanged();
    }

}
