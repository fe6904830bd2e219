/* Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members this app calls; it shows and fetches no ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain, empty banner area: loadAd takes the request and fetches nothing. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** Takes the height of a standard 50 dp banner, as a loaded banner does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void loadAd(AdRequest adRequest) {
    }
}
