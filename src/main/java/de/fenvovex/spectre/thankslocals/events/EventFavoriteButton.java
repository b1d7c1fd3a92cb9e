/*
 * Binds a toggle button to an event date's favorite state and keeps an exported event in step with
 * it. Checking the button stores the favorite, flags the global filter as changed and creates an
 * export; unchecking clears the favorite and deletes the export.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import de.fenvovex.spectre.android.util.ToggleImageButton;
import de.fenvovex.spectre.thankslocals.events.export.ExportEventArguments;
import de.fenvovex.spectre.thankslocals.events.export.ExportEventManager;
import de.fenvovex.spectre.thankslocals.events.filter.GlobalFilterManager;
import de.fenvovex.spectre.thankslocals.favorites.FavoriteManager;

public class EventFavoriteButton {
  private static final ExportEventManager EXPORT_EVENT_MANAGER = new ExportEventManager();

  public static void setup(final ToggleImageButton toggleImageButton, final String eventDateId, final ExportEventArguments exportEventArguments) {
    // The listener is removed before the stored state is applied, so restoring it writes nothing
    // back and creates or deletes no export; this lets a reused button be set up again.
    toggleImageButton.setOnCheckedChangeListener(null);
    toggleImageButton.setChecked(FavoriteManager.getEventFavoriteManager().isFavorite(eventDateId));
    toggleImageButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        FavoriteManager.getEventFavoriteManager().setFavorite(eventDateId, isChecked);
        GlobalFilterManager.markAsChanged();
        if (isChecked) {
          EXPORT_EVENT_MANAGER.create(exportEventArguments);
        } else {
          EXPORT_EVENT_MANAGER.delete(exportEventArguments);
        }
      }
    });
  }
}
