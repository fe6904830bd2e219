/* Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members this app calls; it shows and fetches no ads. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
