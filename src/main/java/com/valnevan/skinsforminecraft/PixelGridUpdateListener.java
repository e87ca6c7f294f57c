/*
 * Callback that receives the new skin bitmap after an update.
 */
package com.valnevan.skinsforminecraft;

import android.graphics.Bitmap;

public interface PixelGridUpdateListener {
    public void skinUpdated(Bitmap newSkin);
}
