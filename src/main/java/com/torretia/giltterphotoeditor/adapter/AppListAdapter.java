/*
 * Binds a list of AppInfo entries to list_data rows in a RecyclerView, each showing a name and a
 * logo loaded by Glide. Tapping a row opens the entry's link with ACTION_VIEW, but only while the
 * network is available. The first try uses flags that give the link its own task and keep it out
 * of history. If no handler is found, it retries plainly, and a toast appears when that fails too.
 * Without a network, only a toast appears.
 */
package com.torretia.giltterphotoeditor.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torretia.giltterphotoeditor.R;
import com.torretia.giltterphotoeditor.util.AppInfo;
import com.torretia.giltterphotoeditor.util.AppUtil;
import com.bumptech.glide.Glide;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    /**
     * Kept by reference; getItemCount and binding read it directly, so later changes to the list
     * need a notify call to show.
     */
    private List<AppInfo> apps;
    /**
     * Used for Glide, the network check, starting the link and the toasts.
     */
    Context context;
    public AppListAdapter(Context activity, List<AppInfo> apps){
        this.apps = apps;
        this.context = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull final AppViewHolder holder, final int position) {
        final AppInfo appInfo = apps.get(position);
        holder.appName.setText(appInfo.getApp_name());
        Glide.with(context)
                .load(appInfo.getApp_logo())
                .into(holder.appLogo);

        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time rather than at bind time, so a row bound while offline
                // works once the connection returns.
                if (AppUtil.isNetworkAvailable(context))
                {
                    Uri uri = Uri.parse(appInfo.getApp_link());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try
                    {
                        context.startActivity(myAppLinkToMarket);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // Retries the same link without the task flags. When no app opens the
                        // link at all, a toast says so.
                        try
                        {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.getApp_link())));
                        }
                        catch (ActivityNotFoundException notFound)
                        {
                            Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else
                {
                    Toast.makeText(context,"No Internet Conection Available",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    @NonNull
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_data, parent, false);
        return  new AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Caches the three list_data views so onBindViewHolder does no lookups; being an inner class,
     * each holder also keeps a reference to its adapter.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView appName;
        public ImageView appLogo;
        public LinearLayout cardLayout;
        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.txt_appname_bln);
            appLogo = itemView.findViewById(R.id.img_logo_bln);
            cardLayout = itemView.findViewById(R.id.main_card_bln);
        }
    }
}
