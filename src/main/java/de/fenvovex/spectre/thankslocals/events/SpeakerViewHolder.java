/*
 * Fills one speaker row: sets the name, starts an icon load through the action handler, and makes
 * the whole row open the details link. The loader from the most recent apply is kept, so clean
 * (called by the adapter on detach) can stop it.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.entities.ImageImpl;
import de.fenvovex.thankslocals.images.AsyncImageLoader;

public class SpeakerViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;
    private final AppCompatImageView iconView;
    private final View clickableView;
    private AsyncImageLoader imageLoader;


    public SpeakerViewHolder(View itemView) {
        super(itemView);

        nameView = (TextView) itemView.findViewById(R.id.speaker_name);
        iconView = (AppCompatImageView) itemView.findViewById(R.id.speaker_icon);
        clickableView = itemView;
    }

    public void apply(SpeakerCard card, final EventActionHandler actionHandler) {
        nameView.setText(card.getName());

        // Convert url field to stub Image object.
        ImageImpl iconImageImpl = null;
        // Without an image URL, loadIcon receives a null image together with the default speaker
        // drawable.
        if (card.getImageUrl() != null) {
            iconImageImpl = new ImageImpl();
            // Stub size, the real image size is unknown here.
            iconImageImpl.setHeight(1L);
            iconImageImpl.setWidth(1L);
            iconImageImpl.setHref(card.getImageUrl());
        }

        imageLoader = actionHandler.loadIcon(iconView, iconImageImpl, R.drawable.ic_speaker_default);

        final Uri websiteUrl = card.getDetailsUrl();
        // With no details Uri the listener is null, which also clears any listener left on a
        // recycled row from an earlier binding.
        View.OnClickListener onClickListener = (websiteUrl != null) ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHandler.openUrl(websiteUrl);
            }
        } : null;

        clickableView.setOnClickListener(onClickListener);
    }

    public void clean() {
        // Nothing to stop when apply has never run on this holder.
        if (imageLoader != null) {
            imageLoader.stop();
        }
    }
}
