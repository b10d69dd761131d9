/*
 * Supplies the image for a chart annotation, either as a bitmap set directly, as encoded bytes, or
 * from a URI that an AsyncTask downloads in the background. The volatile uriString records the
 * latest URI request, so a download that ends after a newer request, or after setSource, is
 * discarded. Once the background work completes, the chart is refreshed on the UI thread.
 * getPlotElement hands the current bitmap and the plotted rectangle to the plotted element.
 */
package com.norronex.xuni.flexchart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Represents an image annotation (with optional text).
 */
public class ChartImageAnnotation extends ChartAnnotation{

    private Bitmap source;

    /**
     * Gets or sets the {@link Bitmap} of the image annotation.
     */
    public Bitmap getSource() {
        return this.source;
    }
    public void setSource(Bitmap value) {
        this.source = value;
        // Clearing the URI makes any in-flight download fail its match check in
        // setSourceUriInternal, so it cannot overwrite this bitmap.
        this.uriString = null;
    }

    /**
     * Volatile because it is written on the caller's thread and read by the download running on
     * the AsyncTask worker thread.
     */
    private volatile String uriString;
    /**
     * Sets the URI of the image annotation; the image is downloaded in the background.
     */
    public void setSourceUri(String value) {
        // Null, empty or repeated URIs start no download; the value is stored before parsing, so
        // repeating a malformed URI is also ignored.
        if(value != null && value.length() > 0 && !value.equals(this.uriString)) {
            this.uriString = value;
            try {
                URI imageUri = new URI(value);
                URL url = imageUri.toURL();
                new DownloadFilesTask().execute(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set the images bytes of the image annotation.
     */
    public void setSourceBytes(byte[] value) {
        // Null or empty input leaves the current bitmap unchanged; undecodable bytes make
        // BitmapFactory return null, which clears it.
        if(value != null && value.length > 0) {
            this.source = BitmapFactory.decodeByteArray(value, 0, value.length);
        }
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, so the chart
     * refresh happens after every download has finished.
     */
    private class DownloadFilesTask extends AsyncTask<URL, Integer, Long> {

        // Do the long-running work in here
        protected Long doInBackground(URL... urls) {
            int count = urls.length;
            long totalSize = 0;
            for (int i = 0; i < count; i++) {
                setSourceUriInternal(urls[i]);
                // Progress is computed before the next item, so with one URL it is reported as 0.
                publishProgress((int) (((float) i / count) * 100));
                // Escape early if cancel() is called
                if (isCancelled()) break;
            }
            return totalSize;
        }

        // This is called each time you call publishProgress()
        protected void onProgressUpdate(Integer... progress) {

        }

        // This is called when doInBackground() is finished
        protected void onPostExecute(Long result) {
            // Redraws the chart so a newly downloaded bitmap appears.
            flexChart.refreshChart();
        }
    }

    private void setSourceUriInternal(URL imageUrl) {
        try {
            // Captures the URI requested when the download began, to compare once the slow read is
            // done.
            String requested = this.uriString;
            InputStream in = imageUrl.openStream();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            try {
                int n = in.read(buffer);
                while (n != -1) {
                    bos.write(buffer, 0, n);

                    n = in.read(buffer);
                }
            } finally {
                in.close();
            }
            bos.flush();

            // Applies the bytes only if no later setSourceUri or setSource changed the URI during
            // the download.
            if (requested != null && requested.equals(this.uriString)) {
                setSourceBytes(bos.toByteArray());
            }

            bos.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected ChartAnnotationPlottedElement getPlotElement(FlexChart flexChart) {
        RectF rect = getPlottedRect(flexChart);
        // Rounds the float rectangle to whole pixels because Region takes integer bounds.
        Region region = new Region(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        return new ChartAnnotationPlottedElement(this, region, this.source);
    }
}
