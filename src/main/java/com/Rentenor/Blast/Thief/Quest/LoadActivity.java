/*
 * Shows a loading screen, waits, then either shows a full-screen ad or opens UnityPlayerActivity,
 * passing on the launching intent's extras. If the activity was brought to the front of an
 * existing task it loads and uses the back-to-app ad; otherwise it uses the start ad. Each path
 * starts a six-second timer, and when it ends the ad is shown only while the activity is in the
 * foreground; otherwise the activity finishes. UnityPlayerActivity is opened directly when no ad
 * is shown, or later when the ad listener reports that the ad closed. A pending storage-permission
 * request holds back the ad, and after the result onResume retries with a two-second timer.
 */
package com.Rentenor.Blast.Thief.Quest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class LoadActivity extends Activity implements WebelinxAdManager.AdManagerListener {

    private static final int WRITE_EXTERNAL_PERMISSION = 200;

    RelativeLayout loadingHolder;

    Bundle extras;

    CountDownTimer countDownTimer;

    /**
     * Set before the launch so that a later timer does not open the player a second time.
     */
    boolean startedUnity = false;

    boolean adDisplayed = false;
    /**
     * Set by the back button so that a timer ending afterwards does not call finish again.
     */
    boolean calledFinish =false;

    /**
     * Set whenever a timer ends, even one that did nothing, so that onResume only retries after
     * the first wait is over.
     */
    boolean askForAd=false;

    /**
     * False while the permission dialog is open; a timer that ends then skips the ad and finish
     * entirely.
     */
    boolean mayShowAd=true;

    /**
     * Set by the permission result; onResume needs both this and askForAd before it starts the
     * retry timer.
     */
    boolean afterPause=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_load);

        extras = getIntent().getExtras();


        loadingHolder = findViewById(R.id.loadingHolder);

        ToggleViews(true);

        // Bitwise test of the launch flags; a nonzero result means an existing task was brought
        // forward rather than started fresh.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            new WebelinxAdManager(getApplicationContext());
            WebelinxAdManager.getInstance().setAdManagerListener(this);
            WebelinxAdManager.getInstance().loadBackToAppAd();

            // The activity was brought to the front of an existing task
            countDownTimer=new CountDownTimer(6000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    if (mayShowAd == true) {
                        // inApp is false between onPause and onResume, so a timer ending while the
                        // user is away finishes the activity instead of showing an ad.
                        if (WebelinxAdManager.inApp) {
                            ToggleViews(false);

                            if (WebelinxAdManager.getInstance() != null) {
                                // A false return means no ad was shown, so the player opens now;
                                // otherwise onInterstitialClose opens it.
                                if (WebelinxAdManager.getInstance().showBackToAppAd() == false) {
                                    if (startedUnity == false) {
                                        startUnity();
                                    }
                                }
                            }

                        } else if (calledFinish == false) {
                            finish();
                        }
                    }
                    askForAd=true;
                }
            }.start();
        }
        else
        {
            new WebelinxAdManager(getApplicationContext(), false);
            WebelinxAdManager.getInstance().setAdManagerListener(this);

            countDownTimer=new CountDownTimer(6000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    if (mayShowAd == true) {
                        if (WebelinxAdManager.inApp) {
                            ToggleViews(false);

                            if (WebelinxAdManager.getInstance() != null) {
                                if (WebelinxAdManager.getInstance().showStartAd() == false) {
                                    if (startedUnity == false) {
                                        startUnity();
                                    }
                                }
                            }

                        } else if (calledFinish == false) {
                            finish();
                        }
                    }
                    askForAd=true;
                }
            }.start();
        }

        // Runs after the timer starts. For example, if the dialog is still open at six seconds,
        // the timer only sets askForAd; answering the dialog sets afterPause, and the next
        // onResume starts the two-second retry. If the dialog is answered before six seconds, the
        // first timer proceeds normally.
        CheckForPermission();
    }

    public void CheckForPermission()
    {
        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            mayShowAd=false;
            ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Granted or denied, the ad is allowed again; the result is not inspected.
        mayShowAd=true;
        afterPause =true;
    }

    void ToggleViews(boolean show)
    {
        if(show == false)
        {
            // INVISIBLE hides the loading views but keeps their layout space.
            loadingHolder.setVisibility(View.INVISIBLE);
        }
        else
        {
            loadingHolder.setVisibility(View.VISIBLE);
        }
    }

    public void startUnity()
    {
        //Launch main activity
        Intent unity = new Intent(this, UnityPlayerActivity.class);

        startedUnity=true;

        // Extras are null when the launching intent carried none.
        if(extras != null) {
            unity.putExtras(extras);
        }

        //Launch main activity
        startActivity(unity);

        // Removes the loading screen so Back from the player does not return to it.
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Recreates the manager and listener if no instance exists when resuming.
        if(WebelinxAdManager.getInstance()==null) {
            new WebelinxAdManager(getApplicationContext());
            WebelinxAdManager.getInstance().setAdManagerListener(this);
        }

        WebelinxAdManager.inApp=true;

        // Clearing afterPause first keeps later resumes from starting another retry timer.
        if(afterPause==true && askForAd == true) {
            afterPause=false;
            countDownTimer = new CountDownTimer(2000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    if (mayShowAd == true) {
                        if (WebelinxAdManager.inApp) {
                            ToggleViews(false);

                            if (WebelinxAdManager.getInstance() != null) {
                                // This retry always asks for the start ad, on both launch paths.
                                if (WebelinxAdManager.getInstance().showStartAd() == false) {
                                    if (startedUnity == false) {
                                        startUnity();
                                    }
                                }
                            }

                        } else if (calledFinish == false) {
                            finish();
                        }
                    }
                    askForAd=true;
                }
            }.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.v("Loading", "Paused Loading... Canceling timer");
        // Lets any timer that ends while paused take the finish branch.
        WebelinxAdManager.inApp=false;
    }

    @Override
    public void onBannerClicked()
    {

    }

    @Override
    public void onNativeClicked()
    {

    }

    @Override
    public void onInterstitialShow(String name) {
        // Only the start ad sets adDisplayed.
        if(name.equalsIgnoreCase(getString(R.string.StartAd))) {

            adDisplayed=true;

        }
    }

    @Override
    public void onInterstitialClose(String name) {
        // Closing the start or the back-to-app ad launches Unity.
        if(name.equalsIgnoreCase(getString(R.string.StartAd)) || name.equalsIgnoreCase(getString(R.string.BackToAppAd))) {

            startUnity();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the default back handling has already finished the activity.
        calledFinish=true;

    }

}
