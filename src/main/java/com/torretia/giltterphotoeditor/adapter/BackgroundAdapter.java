/*
 * Shows drawable resources as RecyclerView items loaded by Glide and reports the tapped index to a
 * BackgroundSelectListener. The index passed is the bound position, which is also the index into
 * imageIds, so the listener can look up the same id.
 */
package com.torretia.giltterphotoeditor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torretia.giltterphotoeditor.R;
import com.torretia.giltterphotoeditor.util.AppUtil;
import com.bumptech.glide.Glide;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ImageViewHolder> {

    /**
     * Drawable resource ids; the item at position n shows imageIds[n], and the item count is the
     * array length.
     */
    int[] imageIds;
    Activity activity;
    AppUtil.BackgroundSelectListener listener;
    public BackgroundAdapter(Activity activity, int[] list,AppUtil.BackgroundSelectListener listener){
        this.imageIds = list;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {

        Glide.with(activity)
                .load(imageIds[position])
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time; it matches imageIds only while the
                // array order is unchanged since the last bind.
                listener.onBackgroundSelected(position);
            }
        });
    }

    @Override
    @NonNull
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lst_back, parent, false);
        return  new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    /**
     * Static, so holders keep no reference to the adapter; it only caches the lst_back image view.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_item_bln);
        }
    }
}
