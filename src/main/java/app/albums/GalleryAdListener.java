/*
 * Shows the gallery fragment's interstitial ad as soon as it finishes loading, reading the ad
 * through the fragment's public field.
 */
package app.albums;

import com.google.android.gms.ads.AdListener;

public class GalleryAdListener extends AdListener {

    public final VideoGalleryFragment gallery;

    public GalleryAdListener(VideoGalleryFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onAdLoaded() {
        if (gallery.interstitialAd.isLoaded()) {
            gallery.interstitialAd.show();
        }

    }
}
