/*
 * Holds one user-made skin: a name, a flag read back through isAlexSkin, an integer ID, and the
 * image kept as PNG bytes rather than as a Bitmap. The constructor and setSkin compress the Bitmap
 * to bytes, and getSkin decodes a new Bitmap on each call, so changes to a returned Bitmap don't
 * alter the stored skin.
 */
package com.valnevan.skinsforminecraft;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class CustomSkin {

    private String name;

    private byte[] skin;

    private boolean is3PixelSkin;

    /**
     * Set only by the constructor; CustomSkinsFile matches on it to replace a saved skin and takes
     * the largest value plus one for the next new skin.
     */
    private int customID;

    public CustomSkin(String name, Bitmap skin, boolean is3PixelSkin, int id) {
        this.name = name;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the pixels come back
        // unchanged from getSkin.
        skin.compress(Bitmap.CompressFormat.PNG, 100, stream);
        this.skin = stream.toByteArray();

        this.is3PixelSkin = is3PixelSkin;

        this.customID = id;
    }

    public Bitmap getSkin() {
        Bitmap bitmapSkin = BitmapFactory.decodeByteArray(skin, 0, skin.length);
        return bitmapSkin;
    }

    public String getName() {
        return name;
    }

    public boolean isAlexSkin() {
        return is3PixelSkin;
    }

    public void setSkin(Bitmap skin) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        skin.compress(Bitmap.CompressFormat.PNG, 100, stream);
        this.skin = stream.toByteArray();
    }

    public void setIsAlexSkin(boolean is3PixelSkin) {
        this.is3PixelSkin = is3PixelSkin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCustomID() {
        return this.customID;
    }

}
