/*
 * Shows a full-screen splash while an interstitial ad loads, then moves to PelliActivity. After 3
 * seconds the ad is shown if it is ready, and PelliActivity opens when it closes; otherwise
 * PelliActivity opens at once. onDestroy cancels the pending timer.
 */
package com.torretia.giltterphotoeditor.Act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.torretia.giltterphotoeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashAppActivity extends Activity {

    private InterstitialAd interstitialAd;
    private Handler handler;

    /**
     * The load starts before the listener is attached. Load failure and success do nothing here,
     * so the choice is left to the timer in onCreate.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.google_interestial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed()
            {
                openMainActivity();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    /**
     * finish() keeps the splash out of the back stack, so pressing back in PelliActivity does not
     * return here.
     */
    private void openMainActivity()
    {
        Intent intent = new Intent(SplashAppActivity.this, PelliActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        loadAd();

        // Handler() binds to the main looper here, so this runs once on the UI thread 3000 ms
        // after onCreate, unless the splash is destroyed first.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                else {
                    openMainActivity();
                }
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 3000 ms runnable so it cannot show the ad or start PelliActivity after
        // the splash is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
