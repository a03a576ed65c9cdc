/*
 * Robolectric tests of the home screen, PelliActivity: the start button, the saved-creations list
 * with its delete confirmation, and the other-apps strip, including the link it opens, the offline
 * message and the message when no app can handle the link. Each test builds its own activity, and
 * the creations test writes a JPEG into the public Pictures folder that onResume reads.
 */
package com.torretia.giltterphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torretia.giltterphotoeditor.Act.PelliActivity;
import com.torretia.giltterphotoeditor.Act.PhotoBlndActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startOpensTheEditor() {
        PelliActivity home = Robolectric.buildActivity(PelliActivity.class).setup().get();
        home.findViewById(R.id.start_bln).performClick();
        // Only the component is checked; the start button passes no extras the editor needs.
        assertEquals(PhotoBlndActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCreationsListsSavedPicturesAndDeletesOnYes() throws Exception {
        ActivityController<PelliActivity> controller = Robolectric.buildActivity(PelliActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.creation_list_bln);
        // On the first resume the app's folder does not exist yet, so the list is empty.
        assertEquals(0, list.getAdapter().getCount());

        // Saved while home is in the background; it shows on return.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                controller.get().getString(R.string.app_name));
        folder.mkdirs();
        File saved = new File(folder, "Photo20261218_101500.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Pausing and resuming runs onResume again, which rereads the folder and picks up the new
        // file.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getChildAt(0).findViewById(R.id.textview_bln);
        // The row title is the file name alone, not the full path that creationPaths holds.
        assertEquals("Photo20261218_101500.jpg", title.getText().toString());
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.myImage_bln)).getDrawable());

        list.getChildAt(0).findViewById(R.id.delete_bln).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete ?", shadowOf(dialog).getMessage().toString());
        // The negative answer must keep both the file and the list row.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(saved.exists());
        assertEquals(1, list.getAdapter().getCount());

        list.getChildAt(0).findViewById(R.id.delete_bln).performClick();
        // The positive answer deletes the file and removes its row, leaving the count at 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(saved.exists());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void otherAppsShowNameAndLogoAndOpenTheirLinkOnlyOnline() throws Exception {
        PelliActivity home = Robolectric.buildActivity(PelliActivity.class).setup().get();
        RecyclerView apps = home.findViewById(R.id.app_list_bln);
        // The JSON resource must have at least two entries, since clicks below use the first two
        // rows.
        assertTrue(apps.getAdapter().getItemCount() >= 2);
        ImageView logo = apps.getChildAt(0).findViewById(R.id.img_logo_bln);
        // Glide decodes the logo on its own threads and hands it to the main looper.
        for (long end = System.currentTimeMillis() + 5000; logo.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(logo.getDrawable());
        assertEquals("Photo Frames", ((TextView) apps.getChildAt(0).findViewById(R.id.txt_appname_bln)).getText().toString());

        apps.getChildAt(0).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The first entry's app_link is opened as a VIEW intent when the network check passes.
        assertEquals(Uri.parse("https://play.google.com/store/search?q=photo%20frames&c=apps"), opened.getData());

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, AppUtil.isNetworkAvailable returns false, so the click starts
        // nothing and shows the offline message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        apps.getChildAt(1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());

        // Online, but no app on the device opens the link.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // checkActivities(true) makes startActivity fail when no activity resolves the intent,
        // which sends the click down the no-handler path.
        shadowOf(home.getApplication()).checkActivities(true);
        apps.getChildAt(0).performClick();
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }
}
