/*
 * Stand-in for the Google Mobile Ads SDK (not served by the registries): a plain replacement with
 * only the members this app calls. It serves no ads; callbacks are posted to the main looper.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
