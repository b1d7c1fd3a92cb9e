/*
 * Renders an Android View into a map-marker BitmapDescriptor through IconGenerator, passing the
 * bitmap through a PNG encode and decode before wrapping it.
 */
package de.fenvovex.spectre.android.mapsutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.maps.android.ui.IconGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class CustomMarkerIconFactory {

    private static final Object syncObject = new Object();

    public static BitmapDescriptor viewToBitmapDescriptor(Context context, View view){
        // All calls share one static lock, so only one icon is generated at a time across threads.
        synchronized (syncObject){
            IconGenerator markerIconGenerator = new IconGenerator(context);
            markerIconGenerator.setContentView(view);
            // Clearing the background leaves only the view's own drawing in the icon.
            markerIconGenerator.setBackground(null);
            final Bitmap icon = markerIconGenerator.makeIcon();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 50 has no effect; the decode below yields a
            // fresh copy of the bitmap.
            icon.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
            Bitmap optimizedBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(optimizedBitmap);
            // The first bitmap is recycled only after the descriptor has been built from the
            // decoded copy.
            icon.recycle();
            return bitmapDescriptor;
        }
    }

}
