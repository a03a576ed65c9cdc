/*
 * Lets the user crop a picked image, add it as a layer whose edges fade out through a blurred
 * mask, tune that layer's blur and opacity with two seek bars, and save the composed canvas as a
 * JPEG before opening the share screen. A cropped image goes from parseResults through
 * loadImageFromUri into addBlendLayer, which scales it to the screen, builds the masked bitmap and
 * makes it the current layer. Static fields hold the current layer, the full-size source bitmap,
 * the seek bars, buttons and tutorial overlays, and the inner listener classes read and change
 * them. The background frame comes either from a list adapter or from a second crop flow, chosen
 * by the cropTarget field. Saving writes the canvas drawing cache to the public pictures folder,
 * then shows an interstitial ad if one is loaded, and the share screen opens after the ad closes
 * or at once otherwise.
 */
package com.torretia.giltterphotoeditor.Act;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torretia.giltterphotoeditor.R;
import com.torretia.giltterphotoeditor.adapter.BackgroundAdapter;
import com.torretia.giltterphotoeditor.util.AppUtil;
import com.torretia.giltterphotoeditor.util.TouchBlockListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the adapter's BackgroundSelectListener, so a tap in the background list reaches
 * onBackgroundSelected.
 */
public class PhotoBlndActivity
        extends Activity
        implements AppUtil.BackgroundSelectListener {
    /**
     * First tutorial overlay; after either seek bar is released, a touch on it hides it and shows
     * tutorialLayout2, whose own touch hides it and re-enables delete and done.
     */
    public static RelativeLayout tutorialLayout;
    public static RelativeLayout tutorialLayout2;

    /**
     * Default shared preferences; the int under "tut" is read and advanced by loadImageFromUri.
     */
    public static SharedPreferences prefs;
    public static RelativeLayout seekLayout;
    RelativeLayout blendContainer;

    /**
     * Full-size decode of the last loaded image; BlurSeekListener rebuilds the current layer's
     * mask from it on every blur change.
     */
    public static Bitmap sourceBitmap;
    Bitmap pickedBitmap;
    /**
     * Blurred view of the current layer, or null when no layer exists or after delete;
     * onDoneClicked refuses to save while it is null.
     */
    public static ImageView blendImage;
    public static Boolean blendPicked;
    public static Boolean imageChanged;
    /**
     * Kept so addBlendLayer can detach and reattach the blur listener around its own setMax and
     * setProgress calls.
     */
    SeekBar.OnSeekBarChangeListener blurSeekListener;

    public static SeekBar alphaSeekBar,blurSeekBar;
    /**
     * Starts as the blur bar's first progress; each new layer and each blur change overwrites it.
     */
    int  blurRadius= 150;
    RecyclerView backgroundList;
    private BackgroundAdapter backgroundAdapter;
    public static FloatingActionButton closeButton;
    public static FloatingActionButton deleteButton, doneButton;

    private InterstitialAd interstitialAd;
    private ProgressDialog adProgressDialog;

    /**
     * Decides what a crop result feeds: "freebackground" sends it to the frame image, any other
     * value to loadImageFromUri. It stays at "freebackground" until the image button sets "blend".
     */
    private String cropTarget = "";

    RelativeLayout canvasLayout;
    RelativeLayout frameLayout;
    private FloatingActionButton imageChooseButton;
    private FloatingActionButton backChooseButton;
    private FloatingActionButton frameListButton;
    private RelativeLayout frameListLayout;
    private ImageView closeFrameListButton;
    ImageView frameImage;

    /**
     * The uri is decoded twice: pickedBitmap is scaled for display, while sourceBitmap keeps full
     * size for re-blurring. When the first decode fails, no layer is added.
     */
    private void loadImageFromUri(Uri uri) {
        try {
            pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If only the second decode failed, sourceBitmap keeps the previous image's bitmap.
        addBlendLayer(pickedBitmap);


        // Tutorial stage 1 becomes 2 on the first image loaded, so delete and done are disabled
        // only once, until the tutorial's last overlay is touched. commit() writes synchronously.
        if (prefs.getInt("tut", 0) == 1) {
            deleteButton.setEnabled(false);
            doneButton.setEnabled(false);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("tut", 2);
            editor.commit();
        }
    }

    /**
     * Called once from onCreate, so the ad loads while the user edits; onPostExecute later checks
     * isLoaded to choose between ad and direct share.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.google_interestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The onAdClosed callback opens the share screen, so the ad path ends on the same screen as the
        // no-ad path.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                openShareScreen();
            }

            // With an empty failure handler, a failed load just leaves isLoaded false and saving
            // takes the no-ad path.
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }


    /**
     * The position indexes AppUtil.frameImages, the same array given to the adapter in onCreate;
     * the transparent canvas background keeps the frame visible.
     */
    @Override
    public void onBackgroundSelected(int position) {
        frameImage.setImageResource(AppUtil.frameImages[position]);
        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Scales the source to fit the screen width or the height left above frameLayout, keeping its
     * aspect ratio; the result can be larger than the source.
     */
    Bitmap scaleToScreen(Bitmap source) {


        frameLayout = findViewById(R.id.forcalrel_bln);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        float newWidth = displayMetrics.widthPixels;
        // getHeight gives the laid-out height of frameLayout, so the area shrinks by whatever that
        // layout takes up.
        float newHeight = displayMetrics.heightPixels-frameLayout.getHeight();

        float srcWidth = source.getWidth();
        float srcHeight = source.getHeight();
        float whRatio = srcWidth / srcHeight;
        float hwRatio = srcHeight / srcWidth;

        // Fits to width if the source is wider than the screen, or if it is not taller than the
        // area and is not a tall portrait (width/height above 0.75 or height/width at most 1.5);
        // otherwise fits to height. With a 1080x1600 area, 2000x1500 is wider, giving 1080x810;
        // 600x1200 has ratios 0.5 and 2, so it fits to height, giving 800x1600.
        if (srcWidth > newWidth || !(srcHeight > newHeight) && (whRatio > 0.75F || !(hwRatio > 1.5F))) {
            newHeight = newWidth * hwRatio;
        } else {
            newWidth = newHeight * whRatio;
        }
        return Bitmap.createScaledBitmap(source, (int) newWidth, (int) newHeight, false);
    }

    /**
     * Removes the current layer's views, both the hidden source and the blurred image, from its
     * layout; the emptied layout stays in blendContainer and earlier layers are left as they are.
     */
    class DeleteClickListener
            implements View.OnClickListener {
        @SuppressLint("RestrictedApi")
        @Override
        public void onClick(View v) {
            if (blendImage != null) {
                blendImage.setImageBitmap(null);
                RelativeLayout parentLayout = (RelativeLayout) blendImage.getParent();
                parentLayout.removeAllViews();
                parentLayout.setOnTouchListener(null);
                // Clearing the reference makes the seek bars act on nothing and makes done show
                // the select-image toast until a new layer is added.
                blendImage = null;
                deleteButton.setVisibility(View.INVISIBLE);
                imageChanged = true;
            }
        }

    }

    /**
     * Returns a copy of input whose border fades to transparent: a rectangle inset by blurRadius
     * on every side is drawn blurred, then SRC_IN keeps input's pixels only where that mask has
     * alpha. For a 1080x810 input and radius 135 the rectangle spans 135..945 by 135..675, and the
     * blur spreads about 135 pixels beyond it.
     */
    Bitmap createBlurredMask(Bitmap input, int blurRadius) {
        Bitmap mask = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig());
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        Path maskPath = new Path();
        maskPath.moveTo(blurRadius, blurRadius);
        maskPath.lineTo(canvas.getWidth() - blurRadius, blurRadius);
        maskPath.lineTo(canvas.getWidth() - blurRadius, canvas.getHeight() - blurRadius);
        maskPath.lineTo(blurRadius, canvas.getHeight() - blurRadius);
        maskPath.lineTo(blurRadius, blurRadius);
        maskPath.close();

        canvas.drawPath(maskPath, paint);

        // The xfermode is set after the path is drawn, so only the bitmap draw is clipped by the
        // mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(input, 0, 0, paint);

        return mask;
    }

    /**
     * Adds a new layer to blendContainer holding an invisible scaled copy and the masked image,
     * resets the blur bar for that size and makes the layer current.
     */
    public void addBlendLayer(Bitmap image) {

        Bitmap source = scaleToScreen(image);
        RelativeLayout layerLayout = new RelativeLayout(getApplicationContext());
        ImageView sourceImage = new ImageView(getApplicationContext());
        sourceImage.setImageBitmap(source);
        sourceImage.setVisibility(View.INVISIBLE);

        layerLayout.addView(sourceImage);

        ImageView blurredImage = new ImageView(getApplicationContext());
        // Detaching the listener stops setMax and setProgress from firing onProgressChanged, which
        // would rebuild the mask from sourceBitmap before this layer exists.
        blurSeekBar.setOnSeekBarChangeListener(null);
        int width = source.getWidth();
        int height = source.getHeight();
        // The blur bar's max is a third of the shorter side and the start radius half of that: for
        // 1080x810 the max is 270 and the radius 135.
        if (height < width) {
            int max = height / 3;
            blurSeekBar.setMax(max);
            blurSeekBar.setProgress(max / 2);
            blurRadius = max / 2;
        } else {
            int max = width / 3;
            blurSeekBar.setMax(max);
            blurSeekBar.setProgress(max / 2);
            blurRadius = max / 2;
        }
        blurredImage.setImageBitmap(createBlurredMask(source, blurRadius));
        blurredImage.setContentDescription(blurRadius + "");
        // Up to Jelly Bean the int setAlpha sets image alpha; later APIs use setImageAlpha. 125 of
        // 255 starts the layer about half transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            blurredImage.setAlpha(125);
        } else {
            blurredImage.setImageAlpha(125);
        }
        layerLayout.addView(blurredImage);
        // The new layer becomes the current one, as a touch on it would make it.
        blendImage = blurredImage;
        deleteButton.setVisibility(View.VISIBLE);
        sourceImage.setVisibility(View.INVISIBLE);
        blurSeekBar.setOnSeekBarChangeListener(blurSeekListener);

        layerLayout.setOnTouchListener(new TouchBlockListener());
        blendContainer.addView(layerLayout);
    }


    /**
     * Clears AppUtil.showAd before starting ShareActivity; reached from the ad's close callback or
     * straight after a save.
     */
    public void openShareScreen() {

        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
        AppUtil.showAd = false;
        startActivity(intent);
    }

    /**
     * Finishes the activity without saving the layers.
     */
    class CloseClickListener
            implements View.OnClickListener {
        final PhotoBlndActivity activity;

        CloseClickListener(PhotoBlndActivity blendActivity) {
            activity = blendActivity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * Sets the current layer's image alpha from the bar, inverted so that moving right makes it
     * more transparent.
     */
    class AlphaSeekListener
            implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // With max 255, progress 200 gives alpha 55 and progress 0 gives a fully opaque layer.
            progress = alphaSeekBar.getMax() - progress;

            if (blendImage != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    blendImage.setAlpha(progress);
                }
                else{
                    blendImage.setImageAlpha(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Each release arms the tutorial overlay again; the chain only changes what is visible
            // once the overlay is touched.
            tutorialLayout.setOnTouchListener(new AlphaTouchListener());
        }

        class AlphaTouchListener implements View.OnTouchListener {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tutorialLayout.setVisibility(View.GONE);
                tutorialLayout2.setVisibility(View.VISIBLE);
                tutorialLayout2.setOnTouchListener(new AlphaHideTouchListener());
                return true;
            }

            class AlphaHideTouchListener implements View.OnTouchListener {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    tutorialLayout2.setVisibility(View.GONE);
                    deleteButton.setEnabled(true);
                    doneButton.setEnabled(true);
                    return true;
                }
            }
        }
    }

    /**
     * Rebuilds the current layer's mask from sourceBitmap at the bar's radius on every change and
     * stores that radius in the activity.
     */
    class BlurSeekListener
            implements SeekBar.OnSeekBarChangeListener {
        final PhotoBlndActivity activity;

        BlurSeekListener(PhotoBlndActivity blendActivity) {
            activity = blendActivity;

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (blendImage != null) {
                // BlurMaskFilter needs a radius above zero, so progress 0 is used as radius 1.
                if (progress == 0) {
                    blendImage.setImageBitmap(activity.createBlurredMask(sourceBitmap, 1));
                    blendImage.setContentDescription("" + 1);
                    activity.blurRadius = 1;
                } else {
                    blendImage.setImageBitmap(activity.createBlurredMask(sourceBitmap, progress));
                    blendImage.setContentDescription("" + progress);
                    activity.blurRadius = progress;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            tutorialLayout.setOnTouchListener(new BlurTouchListener());
        }

        class BlurTouchListener implements View.OnTouchListener {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tutorialLayout.setVisibility(View.GONE);
                tutorialLayout2.setVisibility(View.VISIBLE);
                tutorialLayout2.setOnTouchListener(new HideTouchListener());
                return true;
            }

            class HideTouchListener implements View.OnTouchListener {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    tutorialLayout2.setVisibility(View.GONE);
                    deleteButton.setEnabled(true);
                    doneButton.setEnabled(true);
                    return true;
                }
            }
        }
    }

    class DoneClickListener
            implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onDoneClicked();
        }
    }

    /**
     * Saving needs a current layer; AppUtil.shareBitmap is cleared before the save task starts.
     */
    public void onDoneClicked() {
        if (blendImage == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.selectim), Toast.LENGTH_SHORT).show();
        } else {
            AppUtil.shareBitmap = null;
            startSaveTask();
        }
    }


    public void startSaveTask() {
        new SaveImageTask().execute();

    }

    /**
     * Captures canvasLayout and writes it to the gallery, then picks between showing the ad and
     * opening the share screen.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Writes the bitmap as JPEG at quality 90 to Pictures/<app
         * name>/Photo<yyyyMMdd_HHmmss>.jpg, creating the folder if needed, then asks the media
         * scanner to index the file so gallery apps list it.
         */
        private void saveBitmapToGallery(Bitmap bitmap) {
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
            myDir.mkdirs();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String format = simpleDateFormat.format(new Date());
            String fname = "Photo"+format+".jpg";
            File file = new File(myDir, fname);
            // savedImagePath is set before the write and cleared if the write fails.
            AppUtil.savedImagePath = file.getPath();
            // A save within the same second gives the same name, so the older file is deleted and
            // replaced.
            if (file.exists())
                file.delete();
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.savedImagePath = null;
            }
            // The scan runs even when the write failed; its callback only logs the path and uri.
            MediaScannerConnection.scanFile(PhotoBlndActivity.this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The capture and file write are posted to the UI thread, where canvasLayout's drawing
            // cache is built from its current children.
            PhotoBlndActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    canvasLayout.setDrawingCacheEnabled(true);
                    Bitmap resultBitmap = canvasLayout.getDrawingCache();
                    saveBitmapToGallery(resultBitmap);
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Turns the drawing cache back off; a null savedImagePath means the write failed, and
            // then neither ad nor share screen follows.
            canvasLayout.setDrawingCacheEnabled(false);
            if (AppUtil.savedImagePath == null) {
                Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // When the isLoaded() check passes, a progress dialog covers a one-second pause before the
            // ad. The share screen then opens from the ad listener; otherwise it opens at once.
            if (interstitialAd.isLoaded()) {
                adProgressDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        adProgressDialog.dismiss();
                        interstitialAd.show();
                    }
                }, 1000);
            } else {
                openShareScreen();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * Forwards every result to parseResults after the superclass handles it.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        parseResults(requestCode, resultCode, result);

    }

    /**
     * Ignores cancelled or empty results. Request 300 comes from the background picker and starts
     * a 6:3 crop for the frame; the crop library's request code hands its output to the frame or
     * to a new layer by cropTarget; request 1 starts a plain crop of the returned uri; 100 is
     * accepted and ignored.
     */
    private void parseResults(int requestCode, int resultCode, Intent result) {
        if (resultCode != RESULT_OK || result == null) return;

        switch (requestCode) {
            case 1:
                Uri imageUri = result.getData();

                CropImage.ActivityBuilder builder = CropImage.activity(imageUri);
                builder.start(this);
                break;
            case 100:
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

                    CropImageView.CropResult cropResult = CropImage.getActivityResult(result);
                    if (cropTarget.equals("freebackground")) {
                        if (resultCode == RESULT_OK) {
                            try {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cropResult.getUri());
                                BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                                frameImage.setImageDrawable(d);
                                canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                            cropResult.getError();
                        }

                    } else {
                        if (resultCode == RESULT_OK) {
                            loadImageFromUri(cropResult.getUri());
                        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                            cropResult.getError();

                        }
                    }
                }
                break;
            case 300:

                // Set before the crop starts, so the crop's result routes to the frame image
                // instead of a new layer.
                cropTarget = "freebackground";

                builder = CropImage.activity(result.getData());
                builder.setAspectRatio(6, 3);
                builder.start(this);
                Log.d("RRR", "CROP_IMAGE_ACTIVITY_REQUEST_CODE called Utility.gallery_uri 300");
                break;
        }
    }

    public void onBackPressed() {


        super.onBackPressed();

    }



    /**
     * Builds the screen: starts the ad load, finds views, styles both seek bars white, sets the
     * alpha range 0..255 at 125, and wires buttons, listeners and the background list. prefs is
     * set here before any button can lead to loadImageFromUri.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photoblend);

        loadInterstitialAd();
        adProgressDialog = new ProgressDialog(this);
        adProgressDialog.setMessage("Loading Ad");

        frameImage = findViewById(R.id.image_bln);
        doneButton = findViewById(R.id.done_bln);
        deleteButton = findViewById(R.id.delete_bln);
        closeButton = findViewById(R.id.startover_bln);

        frameLayout = findViewById(R.id.forcalrel_bln);
        frameListLayout = findViewById(R.id.FrameLay_bln);
        closeFrameListButton = findViewById(R.id.close_framelist_bln);
        backgroundList = findViewById(R.id.recycler_bg_bln);
        backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        alphaSeekBar = findViewById(R.id.seek_bln);
        alphaSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        alphaSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        alphaSeekBar.setMax(255);
        alphaSeekBar.setProgress(125);

        blurSeekBar = findViewById(R.id.sideblur_seek_bln);
        blurSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        blurSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        blurSeekBar.setMax(255);
        blurSeekBar.setProgress(blurRadius);


        tutorialLayout = findViewById(R.id.tutrel_bln);
        tutorialLayout2 = findViewById(R.id.tutrel1_bln);
        canvasLayout = findViewById(R.id.rel_bln);

        blendContainer = findViewById(R.id.rel1_bln);
        seekLayout = findViewById(R.id.seek_rel_bln);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        frameImage.setBackgroundResource(R.drawable.frame_1);
        canvasLayout.setBackgroundColor(Color.TRANSPARENT);

        alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener());

        // The blur listener is stored as it is attached so addBlendLayer can reattach the same
        // instance.
        blurSeekBar.setOnSeekBarChangeListener(blurSeekListener = new BlurSeekListener(this));

        closeButton.setOnClickListener(new CloseClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener());
        doneButton.setOnClickListener(new DoneClickListener());

        imageChooseButton = findViewById(R.id.flat_imagechoose_bln);
        backChooseButton = findViewById(R.id.flat_backchoose_bln);
        frameListButton = findViewById(R.id.bg_bln);

        imageChooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cropTarget = "blend";
                blendPicked = true;
                imageChanged = true;
                // With a null uri the cropping library lets the user pick an image first; its
                // result returns through parseResults.
                CropImage.ActivityBuilder cb = CropImage.activity(null);
                cb.setGuidelines(CropImageView.Guidelines.ON);
                cb.start(PhotoBlndActivity.this);
            }
        });


        frameListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideUp(frameListLayout);

            }
        });


        closeFrameListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideDown(frameListLayout);
            }
        });

        backChooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 300 tells parseResults to crop the picked image as the background
                // frame.
                startActivityForResult(intent, 300);

            }
        });
        backgroundAdapter = new BackgroundAdapter(this, AppUtil.frameImages, this);
        backgroundList.setAdapter(backgroundAdapter);

    }

    protected void onDestroy() {
        super.onDestroy();

    }

    protected void onResume() {
        super.onResume();

    }

    /**
     * Fades the view to alpha 0 over 300 ms and then sets it GONE, so the hidden frame list takes
     * no touches.
     */
    public void slideDown(View view) {
        view.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the view and fades it in over 500 ms; clearing the listener keeps slideDown's
     * hide-on-end step from firing for this fade-in.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1).setDuration(500).setListener(null);
    }
}
