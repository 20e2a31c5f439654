// Stand-in for the publisher's ad SDK, which can't be had here. There is no ad network: an
// interstitial "shows" by telling the listener that it showed and that the player closed it.
package com.Rentenor.Blast.Thief.Quest;

import android.content.Context;

public class WebelinxAdManager {

    public interface AdManagerListener {
        void onBannerClicked();

        void onNativeClicked();

        void onInterstitialShow(String name);

        void onInterstitialClose(String name);
    }

    public static boolean inApp;

    private static WebelinxAdManager instance;

    private final Context context;

    private AdManagerListener listener;

    private boolean backToAppLoaded = false;

    public WebelinxAdManager(Context context) {
        this.context = context;
        instance = this;
    }

    // What the SDK does with the flag is not known here; the stand-in leaves it unused.
    public WebelinxAdManager(Context context, boolean flag) {
        this(context);
    }

    public static WebelinxAdManager getInstance() {
        return instance;
    }

    public void setAdManagerListener(AdManagerListener listener) {
        this.listener = listener;
    }

    public void loadBackToAppAd() {
        backToAppLoaded = true;
    }

    public boolean showStartAd() {
        return showInterstitial(context.getString(R.string.StartAd));
    }

    public boolean showBackToAppAd() {
        return backToAppLoaded && showInterstitial(context.getString(R.string.BackToAppAd));
    }

    private boolean showInterstitial(String name) {
        listener.onInterstitialShow(name);
        listener.onInterstitialClose(name);
        return true;
    }
}
