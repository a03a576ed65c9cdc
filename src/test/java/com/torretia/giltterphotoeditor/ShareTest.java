/*
 * Robolectric tests of ShareActivity, the screen shown after the editor saves: the saved picture
 * and its path, the rate prompt counted in the RatePref preferences, sharing to fixed packages or
 * through a chooser, and the home and back buttons. savePicture writes a small JPEG to the cache
 * and points AppUtil.savedImagePath at it before each test. open builds the activity with no
 * intent extras, so the path reaches it through that static field. The rate test opens the screen
 * several times and depends on the counter carrying over between opens.
 */
package com.torretia.giltterphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.torretia.giltterphotoeditor.Act.PelliActivity;
import com.torretia.giltterphotoeditor.Act.ShareActivity;
import com.torretia.giltterphotoeditor.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Stands where the editor's save leaves a picture. */
    @Before
    public void savePicture() throws Exception {
        File saved = new File(context.getCacheDir(), "Photo20261218_101500.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppUtil.savedImagePath = saved.getPath();
    }

    private ShareActivity open() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private int ratePrompt() {
        // The ratedia count decides whether the prompt appears; the rate test expects it to step
        // 0, 1, 2 as answers are given.
        return context.getSharedPreferences("RatePref", 0).getInt("ratedia", 0);
    }

    private void answerRateDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        // Resetting means a later getLatestDialog returns null unless a new dialog has been shown.
        ShadowDialog.reset();
    }

    @Test
    public void showsTheSavedPictureAndItsPath() throws Exception {
        ShareActivity share = open();
        // The label is the fixed prefix plus the full saved path.
        assertEquals("Saved Path- " + AppUtil.savedImagePath, ((TextView) share.findViewById(R.id.txt_savedpath_bln)).getText().toString());
        ImageView picture = share.findViewById(R.id.main_Image_bln);
        // Glide decodes the picture on its own threads and hands it to the main looper.
        for (long end = System.currentTimeMillis() + 5000; picture.getDrawable() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void rateDialogComesBackUntilTheStorePageOpens() {
        open();
        // Declining leaves the count at 0, so the prompt returns on the next open.
        answerRateDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, ratePrompt());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        // Accepting while offline raises the count to 1, yet the prompt still returns on the next
        // open.
        answerRateDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, ratePrompt());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShareActivity share = open();
        // Accepting while online raises the count to 2 and opens the market page for this package.
        answerRateDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, ratePrompt());
        Intent store = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + context.getPackageName()), store.getData());

        open();
        // At count 2 the prompt no longer appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharesToAnInstalledAppOrSaysItIsMissing() throws Exception {
        String[][] targets = {
                {"com.instagram.android", "Instagram"}, {"com.facebook.katana", "Facebool"}, {"com.twitter.android", "Twitter"}};
        int[] buttons = {R.id.insta_bln, R.id.facebook_bln, R.id.twitter_bln};
        ShareActivity share = open();
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // No installed activity handles the share yet, so the button shows the not-installed
            // message for that app's label.
            assertEquals(targets[i][1] + " App is not installed", ShadowToast.getTextOfLatestToast());

            ComponentName receiver = new ComponentName(targets[i][0], targets[i][0] + ".ShareActivity");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            // Registering an activity with an ACTION_SEND image filter in that package lets the
            // next click resolve it.
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(receiver);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(receiver, filter);
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(receiver, sent.getComponent());
            assertEquals("image/*", sent.getType());
            // The picture is sent as a content Uri, not a file path.
            assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        }
    }

    @Test
    public void whatsappAndMoreOpenAChooserWithThePicture() {
        ShareActivity share = open();
        for (int button : new int[]{R.id.whatsapp_bln, R.id.more_bln}) {
            share.findViewById(button).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            if (button == R.id.whatsapp_bln) {
                // WhatsApp is also sent the picture straight after the chooser.
                assertEquals("com.whatsapp", chooser.getPackage());
                chooser = shadowOf(share).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            // Only the WhatsApp share is tied to a package; More leaves the chooser open to any
            // app.
            assertEquals(button == R.id.whatsapp_bln ? "com.whatsapp" : null, sent.getPackage());
            assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        }

        // A saved picture that is gone shares nothing.
        AppUtil.savedImagePath = new File(context.getCacheDir(), "missing.jpg").getPath();
        share = open();
        share.findViewById(R.id.more_bln).performClick();
        assertNull(shadowOf(share).getNextStartedActivity());
        // With the file gone, the button starts nothing and shows this message.
        assertEquals("Saved image could not be read", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeReturnsToTheHomeScreenAndBackCloses() {
        ShareActivity share = open();
        share.findViewById(R.id.home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(PelliActivity.class.getName(), home.getComponent().getClassName());
        // Home brings PelliActivity back with CLEAR_TOP and finishes the share screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());

        ShareActivity other = open();
        other.findViewById(R.id.img_back_bln).performClick();
        // Back only finishes the share screen and starts nothing.
        assertTrue(other.isFinishing());
    }
}
