package app.albums;

import d.d.b.b.a.a;

/**
 * Keeps the gallery so the callback can reach its interstitialAd.
 */
public class GalleryAdListener extends a {

    public final VideoGalleryFragment gallery;

    public GalleryAdListener(VideoGalleryFragment gallery) {
        this.gallery = gallery;
    }

    @Override
    public void e() {
        if (gallery.interstitialAd.a()) {
            gallery.interstitialAd.f();
        }

    }
}
