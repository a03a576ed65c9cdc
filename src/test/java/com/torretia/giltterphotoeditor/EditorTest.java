/*
 * Robolectric tests that drive PhotoBlndActivity through its real views: adding a photo through
 * the crop library's activity, picking a gallery background, the frame list, touch and seek bars
 * on a layer, delete, save and the tutorial stages. openEditor builds a fresh editor before each
 * test. addPhoto chains a click, a generated picture file and the crop helper, which replays the
 * crop activity's result into the editor. Many checks read static fields of PhotoBlndActivity and
 * AppUtil, which the editor and TouchBlockListener write.
 */
package com.torretia.giltterphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.torretia.giltterphotoeditor.Act.PhotoBlndActivity;
import com.torretia.giltterphotoeditor.Act.ShareActivity;
import com.torretia.giltterphotoeditor.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private PhotoBlndActivity editor;
    /**
     * The container each added photo joins as a child, so its child count is the number of layers.
     */
    private ViewGroup layers;

    @Before
    public void openEditor() {
        editor = Robolectric.buildActivity(PhotoBlndActivity.class).setup().get();
        layers = editor.findViewById(R.id.rel1_bln);
    }

    /** A picture whose top and bottom quarters are blue and whose middle half is red. */
    private Uri pictureFile() throws Exception {
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        for (int y = 75; y < 225; y++) {
            for (int x = 0; x < 300; x++) {
                picture.setPixel(x, y, Color.RED);
            }
        }
        // Written to the cache directory so a file Uri can be handed back as a picker result.
        File file = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Runs the crop activity that the editor started, answers its picker if it asks, and hands the result back. */
    private Intent crop(Uri picked) {
        // Reading the editor's started-for-result intent also consumes it, so each crop call must
        // follow exactly one request from the editor.
        Intent cropRequest = shadowOf(editor).getNextStartedActivityForResult().intent;
        ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup();
        // A crop activity that already has its source finishes during setup; otherwise it has
        // started its own picker, which is answered with the file, or cancelled when picked is
        // null.
        if (!crop.get().isFinishing()) {
            Intent pick = shadowOf(crop.get()).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("image/*", pick.getType());
            shadowOf(crop.get()).receiveResult(pick, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    picked == null ? null : new Intent().setData(picked));
        }
        Intent result = shadowOf(crop.get()).getResultIntent();
        // The crop activity's code and data are passed to the editor as the system would; the
        // result is returned so callers can read the cropped file from its data.
        shadowOf(editor).receiveResult(cropRequest, shadowOf(crop.get()).getResultCode(), result);
        return result;
    }

    private View addPhoto() throws Exception {
        editor.findViewById(R.id.flat_imagechoose_bln).performClick();
        crop(pictureFile());
        // The newest layer is the last child, since addPhoto leaves earlier layers in place.
        return layers.getChildAt(layers.getChildCount() - 1);
    }

    private void touch(View view, int action, float x, float y) {
        // The drag test's numbers depend on raw coordinates equalling the given x and y, which
        // holds because the event goes straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private File[] savedFiles() {
        // listFiles gives null when the folder was never created, which the delete test uses to
        // show that nothing was saved.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editor.getString(R.string.app_name)).listFiles();
    }

    @Test
    public void addPhotoPicksCropsAndAddsALayer() throws Exception {
        ViewGroup layer = (ViewGroup) addPhoto();
        assertEquals(1, layers.getChildCount());
        // A layer holds two children: a hidden first one and the faded image at alpha 125 that the
        // seek bars change.
        assertEquals(2, layer.getChildCount());
        assertEquals(View.INVISIBLE, layer.getChildAt(0).getVisibility());
        assertEquals(125, ((ImageView) layer.getChildAt(1)).getImageAlpha());
        // The new layer is the current one before any touch.
        assertSame(layer.getChildAt(1), PhotoBlndActivity.blendImage);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.delete_bln).getVisibility());
    }

    @Test
    public void cancelledPickLeavesTheEditorAsItWas() {
        editor.findViewById(R.id.flat_imagechoose_bln).performClick();
        crop(null);
        assertEquals(0, layers.getChildCount());
    }

    @Test
    public void galleryBackgroundIsCutToTwoByOneFromTheCentre() throws Exception {
        editor.findViewById(R.id.flat_backchoose_bln).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // This answers the editor's own gallery request; the editor then starts the crop activity
        // with that picture.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureFile()));

        // Passing null means any picker the crop activity might open is cancelled, so the cut file
        // must come from the picture already picked.
        Bitmap cut = BitmapFactory.decodeFile(crop(null).getData().getPath());
        assertEquals(300, cut.getWidth());
        assertEquals(150, cut.getHeight());
        // Worked: a 2:1 cut of the 300x300 picture taken from the centre is 300x150 and starts at
        // row 75, so it covers exactly the red rows 75 to 224. Points near both far corners must
        // then be red; a cut from the top or bottom would include blue.
        for (int[] corner : new int[][]{{2, 2}, {297, 147}}) {
            int pixel = cut.getPixel(corner[0], corner[1]);
            assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
        }
        ImageView frame = editor.findViewById(R.id.image_bln);
        assertTrue(frame.getDrawable() instanceof BitmapDrawable);
        // The background goes to the frame image and adds no layer.
        assertEquals(0, layers.getChildCount());
    }

    @Test
    public void frameListShowsTheTappedFrameAndCloses() {
        View frameList = editor.findViewById(R.id.FrameLay_bln);
        editor.findViewById(R.id.bg_bln).performClick();
        // Advances the main looper 600 ms so whatever the click scheduled, such as the list
        // appearing, has run before the check.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, frameList.getVisibility());

        RecyclerView thumbnails = editor.findViewById(R.id.recycler_bg_bln);
        thumbnails.getChildAt(1).performClick();
        Bitmap frame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_bln)).getDrawable()).getBitmap();
        // Matching one pixel against frameImages[1] shows that tapping position 1 loads the second
        // frame.
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), AppUtil.frameImages[1]).getPixel(0, 0), frame.getPixel(0, 0));

        editor.findViewById(R.id.close_framelist_bln).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, frameList.getVisibility());
    }

    @Test
    public void touchSelectsALayerAndDragMovesIt() throws Exception {
        View layer = addPhoto();
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        assertSame(((ViewGroup) layer).getChildAt(1), PhotoBlndActivity.blendImage);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.delete_bln).getVisibility());
        touch(layer, MotionEvent.ACTION_MOVE, 40, 30);
        // Worked: DOWN at (10,10) stores 10,10 as the last point; MOVE at (40,30) shifts the layer
        // by 30 and 20 from its start at (0,0).
        assertEquals(30f, layer.getX(), 0.01);
        assertEquals(20f, layer.getY(), 0.01);
    }

    @Test
    public void seekBarsSetOpacityAndEdgeFade() throws Exception {
        View layer = addPhoto();
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        ((SeekBar) editor.findViewById(R.id.seek_bln)).setProgress(55);
        // After the touch, blendImage is this layer's image, so the bar changes its alpha from 125
        // to 200 at progress 55.
        assertEquals(200, PhotoBlndActivity.blendImage.getImageAlpha());

        SeekBar fade = editor.findViewById(R.id.sideblur_seek_bln);
        fade.setProgress(20);
        // The content description records the fade level; progress 0 is expected to record 1, not
        // 0.
        assertEquals("20", PhotoBlndActivity.blendImage.getContentDescription());
        // The mask is rebuilt from the full-size source, not the scaled layer.
        assertEquals(PhotoBlndActivity.sourceBitmap.getWidth(),
                ((BitmapDrawable) PhotoBlndActivity.blendImage.getDrawable()).getBitmap().getWidth());
        fade.setProgress(0);
        assertEquals("1", PhotoBlndActivity.blendImage.getContentDescription());
    }

    @Test
    public void deleteRemovesTheLayerAndDoneThenSavesNothing() throws Exception {
        ViewGroup layer = (ViewGroup) addPhoto();
        touch(layer, MotionEvent.ACTION_DOWN, 10, 10);
        editor.findViewById(R.id.delete_bln).performClick();
        // Delete empties the layer's children rather than removing the layer from the container,
        // and clears blendImage so the bars no longer have a target.
        assertEquals(0, layer.getChildCount());
        assertNull(PhotoBlndActivity.blendImage);
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.delete_bln).getVisibility());

        editor.findViewById(R.id.done_bln).performClick();
        // With no photo left, done shows the selectim message and the save folder is never
        // created.
        assertEquals(editor.getString(R.string.selectim), ShadowToast.getTextOfLatestToast());
        assertNull(savedFiles());
    }

    @Test
    public void doneSavesTheCanvasAndOpensTheShareScreen() throws Exception {
        addPhoto();
        shadowOf(editor).clearNextStartedActivities();
        // Runs AsyncTask work on the calling thread, so the save completes before the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A file where the save folder should be makes the write fail.
        File blocker = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editor.getString(R.string.app_name));
        // The parent directory must exist for createNewFile to succeed and put a plain file where
        // the save folder goes.
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        editor.findViewById(R.id.done_bln).performClick();
        ShadowLooper.idleMainLooper();
        // A failed write leaves savedImagePath null and starts no share screen.
        assertNull(AppUtil.savedImagePath);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());

        assertTrue(blocker.delete());
        editor.findViewById(R.id.done_bln).performClick();
        ShadowLooper.idleMainLooper();
        File[] saved = savedFiles();
        assertEquals(1, saved.length);
        // The saved name is Photo, eight digits, an underscore, six digits and .jpg.
        assertTrue(saved[0].getName().matches("Photo\\d{8}_\\d{6}\\.jpg"));
        assertEquals(saved[0].getPath(), AppUtil.savedImagePath);
        assertTrue(BitmapFactory.decodeFile(AppUtil.savedImagePath).getWidth() > 0);
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void releasedSeekBarLetsTouchesStepThroughTheTutorial() throws Exception {
        // Tutorial stage 1 disables delete and done when the first photo loads, until the tutorial ends.
        PreferenceManager.getDefaultSharedPreferences(editor).edit().putInt("tut", 1).commit();
        addPhoto();
        View done = editor.findViewById(R.id.done_bln);
        assertFalse(done.isEnabled());
        View first = editor.findViewById(R.id.tutrel_bln);
        View second = editor.findViewById(R.id.tutrel1_bln);
        for (int id : new int[]{R.id.seek_bln, R.id.sideblur_seek_bln}) {
            first.setVisibility(View.VISIBLE);
            SeekBar bar = editor.findViewById(id);
            // Calling the listener directly stands in for the user releasing the bar, which shows
            // the first tutorial overlay's step.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            touch(first, MotionEvent.ACTION_DOWN, 5, 5);
            assertEquals(View.GONE, first.getVisibility());
            assertEquals(View.VISIBLE, second.getVisibility());
            touch(second, MotionEvent.ACTION_DOWN, 5, 5);
            assertEquals(View.GONE, second.getVisibility());
            assertTrue(done.isEnabled() && editor.findViewById(R.id.delete_bln).isEnabled());
            // Disabling done again makes the second round prove that releasing the other bar also
            // re-enables it.
            done.setEnabled(false);
        }
    }

    @Test
    public void startOverClosesTheEditor() {
        editor.findViewById(R.id.startover_bln).performClick();
        // Start over only finishes the editor; nothing is started in its place.
        assertTrue(editor.isFinishing());
    }
}
