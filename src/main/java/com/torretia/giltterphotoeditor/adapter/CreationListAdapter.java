/*
 * Lists saved image files, each row showing the file name and a thumbnail decoded from its path. A
 * row's delete button asks for confirmation. On Yes, the file is removed from the shared paths
 * list and from storage, the media scanner is told about the path, and the list refreshes. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.torretia.giltterphotoeditor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torretia.giltterphotoeditor.R;

import java.io.File;
import java.util.List;

public class CreationListAdapter extends ArrayAdapter<String> {
    Activity activity;
    /**
     * The same list object handed to ArrayAdapter, so removing from it here also changes what the
     * adapter counts and returns.
     */
    List<String> paths;
    LayoutInflater inflater;
    private String currentPath;
    public CreationListAdapter(Activity context, int resourceId, List<String> paths) {
        super(context, resourceId, paths);
        this.activity = context;
        this.paths = paths;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Acts only when the file still exists; a path whose file is already gone stays listed and the
     * dialog just closes.
     */
    public void confirmDelete(final Context c, final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage("Are you sure to delete ?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        System.out.println("DD-"+ path);
                        if(new File(path).exists()) {
                            paths.remove(path);
                            new File(path).delete();
                            // Scanning the deleted path lets the media store drop its entry, so
                            // galleries stop listing the image.
                            MediaScannerConnection.scanFile(c, new String[]{path}, null, null);
                            notifyDataSetChanged();
                        }
                    }
                });

        builder.setNegativeButton(
                "No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void remove(String path){
        paths.remove(path);
        new File(path).delete();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView image;
        public ImageView deleteButton;
        public TextView title;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates lst_mycreation_cutp and stores its views in the tag; a recycled row
        // reuses that holder instead of searching again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lst_mycreation_cutp, null);
            holder.image = convertView.findViewById(R.id.myImage_bln);
            holder.deleteButton = convertView.findViewById(R.id.delete_bln);
            holder.title = convertView.findViewById(R.id.textview_bln);
            holder.title.setSelected(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // recycled rows must show and delete the item at this position
        currentPath = paths.get(position);
        // For "a/b/c.jpg", lastIndexOf gives 3 and the title is "c.jpg"; a path with no slash
        // gives -1, so the whole string is kept.
        String title = currentPath.substring(currentPath.lastIndexOf("/")+1);
        holder.title.setText(title);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the path from the list at click time, so the dialog targets whatever sits
                // at this row's bound position when the button is tapped.
                confirmDelete(activity, paths.get(position));
            }

        });

        // Decodes the full file on every bind; when the file cannot be decoded, the null result
        // leaves the image view empty.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
        return convertView;
    }
}
