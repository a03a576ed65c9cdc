package com.torretia.giltterphotoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torretia.giltterphotoeditor.R;

/**
 * State shared between the editor and the share screen, the frame list, and the network check.
 */
public class AppUtil {

    /** The file the editor saved last; the share screen shows and shares it. */
    public static String savedImagePath;
    public static boolean showAd;
    public static Bitmap shareBitmap;

    /** The frames that the editor's frame list shows, indexed by onBackgroundSelected. */
    public static int[] frameImages = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4};

    public interface BackgroundSelectListener {
        void onBackgroundSelected(int position);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
