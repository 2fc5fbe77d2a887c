/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registries): a plain replacement with
 * only the members this app calls. It serves no ads; callbacks are posted to the main looper.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
