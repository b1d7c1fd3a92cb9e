/*
 * Display data for one speaker: a name, an image URL string and a details Uri, all fixed at
 * construction. SpeakerViewHolder treats a null image URL or a null details Uri as absent.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.net.Uri;

public class SpeakerCard {
    private final String imageUrl;
    private final Uri detailsUrl;
    private final String name;

    public SpeakerCard(String name, String imageUrl, Uri detailsUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.detailsUrl = detailsUrl;
    }

    public Uri getDetailsUrl() {
        return detailsUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
