/*
 * Sets up a home screen with a button that opens the photo blending screen, a list of file paths
 * from the app-named folder in the public Pictures directory, and a horizontal strip of app
 * entries read from a bundled JSON resource. The creation adapter is bound once in onCreate to the
 * shared creationPaths list, and onResume refills that same list and notifies the adapter, so it
 * relies on onCreate having run first. The app strip is built only once.
 */
package com.torretia.giltterphotoeditor.Act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torretia.giltterphotoeditor.R;
import com.torretia.giltterphotoeditor.adapter.AppListAdapter;
import com.torretia.giltterphotoeditor.adapter.CreationListAdapter;
import com.torretia.giltterphotoeditor.util.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Home screen: opens the editor, lists the saved creations and the other apps.
 */
public class PelliActivity extends Activity {

    /**
     * Backing list for the creation adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same object.
     */
    private final List<String> creationPaths = new ArrayList<>();
    private CreationListAdapter creationListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelli);

        findViewById(R.id.start_bln).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PelliActivity.this, PhotoBlndActivity.class));
            }
        });

        creationListAdapter = new CreationListAdapter(this, R.layout.lst_mycreation_cutp, creationPaths);
        ((ListView) findViewById(R.id.creation_list_bln)).setAdapter(creationListAdapter);

        RecyclerView appList = findViewById(R.id.app_list_bln);
        appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The JSON resource is parsed once per activity creation, not on each resume.
        appList.setAdapter(new AppListAdapter(this, readOtherApps()));
    }

    /**
     * Reads the folder again each time, so a picture saved in the editor shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        creationPaths.clear();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.app_name));
        // listFiles gives null when the folder is missing or unreadable, leaving the list empty;
        // otherwise every entry, subfolders included, is added.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                creationPaths.add(file.getPath());
            }
        }
        creationListAdapter.notifyDataSetChanged();
    }

    private List<AppInfo> readOtherApps() {
        List<AppInfo> apps = new ArrayList<>();
        // The "\\A" delimiter makes next() return the whole stream as one token.
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.other_apps), "UTF-8").useDelimiter("\\A");
        try {
            JSONArray entries = new JSONArray(scanner.next());
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                // A missing key throws JSONException and stops the loop, so entries parsed before
                // it are kept.
                apps.add(new AppInfo(entry.getString("app_name"), entry.getString("app_logo"), entry.getString("app_link")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Closing the Scanner also closes the raw resource stream it wraps.
            scanner.close();
        }
        return apps;
    }
}
