/*
 * Renders a skin bitmap on a background thread, stores the result in a shared LRU cache under the
 * given key, and then shows it in an ImageView. The view is held only weakly, so a pending task
 * does not keep it alive. The bitmap is shown only if the view still exists and still carries the
 * same key as its tag.
 */
package com.valnevan.skinsforminecraft;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class AsyncRenderLoader extends AsyncTask<Integer, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewReference;
    Bitmap fullSkin;
    LruCache cache;
    String keyToUse;
    Context mContext;
    private int data = 0;

    public AsyncRenderLoader(Bitmap originalSkin, ImageView imageView, LruCache cache, String keyToUse, Context context) {
        imageViewReference = new WeakReference<ImageView>(imageView);
        fullSkin = originalSkin;
        this.cache = cache;
        this.keyToUse = keyToUse;
        this.mContext = context;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        Bitmap renderImage = SkinRender.renderBody(fullSkin);
        // Caching happens before delivery, so the render can be reused even when the view is gone
        // by the time it finishes.
        cache.put(keyToUse, renderImage);
        return renderImage;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (imageViewReference != null && bitmap != null) {
            final ImageView imageView = imageViewReference.get();
            // A tag different from keyToUse means the view was rebound to another key while
            // rendering ran, so the bitmap is dropped rather than shown in the wrong place.
            if (imageView != null && imageView.getTag().equals(keyToUse))
                    imageView.setImageBitmap(bitmap);
        }
    }
}
