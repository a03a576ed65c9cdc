/*
 * Shows the image the editor just saved and offers to share it, either to one app picked by
 * package or through the system chooser. onCreate decodes the file at AppUtil.savedImagePath into
 * bitmap. Every share method then inserts that bitmap into the media store to get a content Uri
 * for its send intent. One click listener routes the buttons and refuses any share when decoding
 * failed. A rate prompt appears while the "ratedia" preference is 1 or unset, and the home button
 * returns to PelliActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.torretia.giltterphotoeditor.Act;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.torretia.giltterphotoeditor.R;
import com.torretia.giltterphotoeditor.util.AppUtil;
import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ShareActivity extends Activity {

    /**
     * Filesystem path of the saved image, copied from AppUtil.savedImagePath in onCreate and shown
     * in savedPathText.
     */
    String savedPath;
    /**
     * Decoded copy of the saved image that every share method passes to saveBitmapToUri; null when
     * BitmapFactory could not decode the file.
     */
    private Bitmap bitmap;
    private ImageView backButton;
    /**
     * Opened on the private "RatePref" file; only the "ratedia" int is read or written, and it
     * decides whether the rate dialog appears.
     */
    private SharedPreferences prefs;
    private FloatingActionButton whatsappButton;
    private FloatingActionButton facebookButton;
    private FloatingActionButton instaButton;
    private FloatingActionButton twitterButton;
    private FloatingActionButton moreButton;
    private ImageView mainImage;
    TextView savedPathText;
    /**
     * One listener for all six buttons wired in setClickListeners; it dispatches on the clicked
     * view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // With no readable saved image there is nothing to share; back still works.
            if (bitmap == null && view.getId() != R.id.img_back_bln) {
                Toast.makeText(ShareActivity.this, "Saved image could not be read", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (view.getId()){
                case R.id.whatsapp_bln:
                    shareWhatsapp();
                    break;
                case R.id.facebook_bln:
                    shareFacebook();
                    break;
                case R.id.insta_bln:
                    shareInstagram();
                    break;
                case R.id.twitter_bln:
                    shareTwitter();
                    break;
                case R.id.more_bln:
                    shareMore();
                    break;
                case R.id.img_back_bln:
                    onBackPressed();
                    break;
            }
        }
    };


    /**
     * Must run after setContentView, because each lookup searches the inflated
     * activity_share_image_cutp layout.
     */
    private void initViews() {
        whatsappButton = findViewById(R.id.whatsapp_bln);
        facebookButton = findViewById(R.id.facebook_bln);
        instaButton = findViewById(R.id.insta_bln);
        twitterButton = findViewById(R.id.twitter_bln);
        moreButton = findViewById(R.id.more_bln);
        mainImage = findViewById(R.id.main_Image_bln);
        backButton = findViewById(R.id.img_back_bln);
        savedPathText = findViewById(R.id.txt_savedpath_bln);
    }


    /**
     * Relies on initViews having filled every field first; a view id missing from the layout
     * leaves its field null and the matching call here throws.
     */
    private void setClickListeners(){
        whatsappButton.setOnClickListener(clickListener);
        facebookButton.setOnClickListener(clickListener);
        instaButton.setOnClickListener(clickListener);
        twitterButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
    }

    /**
     * OK calls rateApp; Cancel only dismisses, so "ratedia" stays 1 and the dialog shows again on
     * the next onCreate.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                rateApp();
            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {


                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(getResources().getString(R.string.app_name));
        alert.setMessage("Do you Like App..?");
        alert.setIcon(getResources().getDrawable(R.drawable.logo));
        alert.show();
    }

    /**
     * Returns the Uri string that MediaStore.Images.Media.insertImage reports after inserting the
     * bitmap with title "Title". Each share therefore adds a new entry for the image to the shared
     * image collection.
     */
    public Uri saveBitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public void rateApp()
    {
        if (AppUtil.isNetworkAvailable(ShareActivity.this))
        {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task in recents.
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try
            {
                startActivity(myAppLinkToMarket);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("ratedia", 2);
                // commit writes the value synchronously before the method returns.
                prefsEditor.commit();

            }
            catch (ActivityNotFoundException e)
            {
                // Reached when no app resolves the market scheme; it opens the same package id as
                // an http store page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("ratedia", 2);
                prefsEditor.commit();
            }

        }
        else
        {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt("ratedia", 1);
            prefsEditor.commit();
        }
    }

    public void shareMore()
    {
        Uri uri = saveBitmapToUri(getApplicationContext(), bitmap);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_STREAM, uri);
        i.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(i, "Share Image"));
    }


    /**
     * Pins the intent to one package, then asks PackageManager which activities accept this image
     * send. The first match whose package starts with that name becomes the explicit component. An
     * empty result means the app is absent or takes no images, and only a toast is shown.
     * saveBitmapToUri runs before the check, so the image is inserted either way.
     */
    public void shareTwitter() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri = saveBitmapToUri(this, bitmap);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage("com.twitter.android");

        boolean isAppInstalled = false;

        PackageManager pm = getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities declaring CATEGORY_DEFAULT, the ones
        // startActivity can resolve for an implicit intent.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                isAppInstalled = true;
                break;

            }
        }
        if (isAppInstalled) {
            startActivity(intent);
        } else {
            Toast.makeText(ShareActivity.this, "Twitter App is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the image with a fixed text to one package. A chooser limited to that package is
     * started, followed by a direct launch whose ActivityNotFoundException becomes a toast.
     */
    public void shareWhatsapp() {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);

        whatsappIntent.setType("image/*");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Download and Share app with friends ");
        Uri uri = saveBitmapToUri(this, bitmap);
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(whatsappIntent, "Share image using"));
        try {
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ShareActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same lookup and launch as shareTwitter, with a different package name and toast.
     */
    public void shareFacebook() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri = saveBitmapToUri(this, bitmap);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage("com.facebook.katana");

        boolean isAppInstalled = false;

        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.startsWith("com.facebook.katana")) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                isAppInstalled = true;
                break;

            }
        }
        if (isAppInstalled) {
            startActivity(intent);
        } else {
            Toast.makeText(ShareActivity.this, "Facebool App is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same lookup and launch as shareTwitter, with a different package name and toast.
     */
    public void shareInstagram() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri uri = saveBitmapToUri(this, bitmap);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setPackage("com.instagram.android");

        boolean isAppInstalled = false;

        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.startsWith("com.instagram.android")) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                isAppInstalled = true;
                break;

            }
        }
        if (isAppInstalled) {
            startActivity(intent);
        } else {
            Toast.makeText(ShareActivity.this, "Instagram App is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only defers to Activity; the layout's back image reaches here through the click listener.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image_cutp);

        // Read before showRateDialog below, and written later by rateApp.
        prefs = getSharedPreferences("RatePref", MODE_PRIVATE);

        initViews();
        setClickListeners();

        savedPath = AppUtil.savedImagePath;
        // bitmap stays null when the file cannot be decoded, and the click listener then refuses
        // every share.
        bitmap = BitmapFactory.decodeFile(savedPath);
        // Glide loads the preview from the path on its own, independent of bitmap, so the preview
        // can appear even when bitmap is null.
        Glide.with(this)
                .load(AppUtil.savedImagePath)
                .into(mainImage);

        savedPathText.setText("Saved Path- "+savedPath);

        // A missing key counts as 1, so a first visit shows the dialog; any other stored value,
        // such as the 2 that rateApp writes, suppresses it.
        if (prefs.getInt("ratedia", 1) == 1)
        {
            showRateDialog();

        }
        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP finishes the activities above an existing PelliActivity in this task,
                // and finish() removes this screen as well.
                startActivity(new Intent(ShareActivity.this, PelliActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }
}
