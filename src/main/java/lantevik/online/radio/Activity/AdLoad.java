/*
 * Shows an interstitial ad as its own screen. It asks MainActivity to load the shared
 * interstitial, attaches a listener that shows the ad once it loads, and finishes the activity
 * when the ad is clicked, closed or fails to load.
 */
package lantevik.online.radio.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import lantevik.online.radio.R;

public class AdLoad extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_load);

        MainActivity.loadInterstatial();
        // The listener is set on the same static MainActivity.mInterstitialAd that the load call
        // above works with.
        MainActivity.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                MainActivity.mInterstitialAd.show();
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                AdLoad.this.finish();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLoad.this.finish();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AdLoad.this.finish();
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }

    /**
     * Back does nothing here, so the screen is left through the ad callbacks that call finish.
     */
    @Override
    public void onBackPressed() { }
}
