/*
 * Spring HTTP message converter that turns JPEG, PNG or GIF response bodies into Android Bitmaps;
 * it only reads and never writes.
 */
package de.fenvovex.thankslocals.spectre.client;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.fenvovex.spectre.android.util.Utilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;

class BitmapMessageConverter implements HttpMessageConverter<Bitmap> {
    @Override
    public boolean canRead(Class<?> aClass, MediaType mediaType) {
        // Only the target class is checked; the media type is ignored.
        return aClass.equals(Bitmap.class);
    }

    @Override
    public boolean canWrite(Class<?> aClass, MediaType mediaType) {
        return false;
    }

    @Override
    public List<MediaType> getSupportedMediaTypes() {
        List<MediaType> result = new ArrayList<>(1);

        result.add(MediaType.IMAGE_JPEG);
        result.add(MediaType.IMAGE_PNG);
        result.add(MediaType.IMAGE_GIF);

        return result;
    }

    @Override
    public Bitmap read(Class<? extends Bitmap> aClass, HttpInputMessage httpInputMessage) throws IOException {
        Bitmap result = null;

        // Bilddaten einlesen
        try (InputStream bodyStream = httpInputMessage.getBody()){
            // Bilddaten vollständig in den Speicher lesen und daraus dekodieren
            byte[] imageBytes = Utilities.readBytes(bodyStream);

            result = BitmapFactory.decodeStream(new ByteArrayInputStream(imageBytes));
        }

        return result;
    }

    @Override
    public void write(Bitmap bitmap, MediaType mediaType, HttpOutputMessage httpOutputMessage) {
        // This matches canWrite returning false, so RestTemplate does not pick this converter for
        // request bodies.
        throw new UnsupportedOperationException();
    }
}
