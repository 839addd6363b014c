package com.game.booster.gamebooster212.ads;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Refreshes ads after setContentView, then polls connectivity every 4000 ms.
 */
public abstract class MyBaseActivityWithAds extends AppCompatActivity {

    protected boolean adsEnabled = true;

    protected Handler handler = new Handler();
    boolean wasConnected = false;


    // Checks the connection every 4 seconds and refreshes the ads once it comes back.
    Runnable adRunnable = (new Runnable() {


        @Override
        public void run() {



            // wasConnected holds the connectivity seen on the previous tick, so ads refresh only
            // when going from offline to online.
            if (!wasConnected) {

                if (NetworkUtil.isConnected(getApplicationContext())) {

                    AdManager.refreshAds(MyBaseActivityWithAds.this);
                }
            } else {
                if (NetworkUtil.isConnected(getApplicationContext())) {
                }
            }

            if (NetworkUtil.isConnected(getApplicationContext()))
                wasConnected = true;
            else
                wasConnected = false;

            // Re-posts itself until the handler's callbacks are removed in onBackPressed or
            // onDestroy.
            handler.postDelayed(adRunnable, 4000);

        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        if (adsEnabled) {
            AdManager.refreshAds(this);
            if (NetworkUtil.isConnected(getApplicationContext()))
            {
                wasConnected = true;
            }

            handler.post(adRunnable);
        }

    }

    private boolean exitPending = false;

    @Override
    public void onBackPressed() {
        // Stops polling on every back press; the first press on the main activity, which only
        // shows the exit toast, starts it again below.
        handler.removeCallbacksAndMessages(null);
        // Only the main activity needs two presses to exit.
        if (!(this instanceof MyBaseMainActivity)) {
            super.onBackPressed();
            return;
        }
        if (exitPending) {
            AdManager.destroyAds();
            super.onBackPressed();
            return;
        }
        // A second press within 2000 ms destroys ads and exits. Otherwise the flag resets.
        exitPending = true;
        handler.postDelayed(adRunnable, 4000);
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
