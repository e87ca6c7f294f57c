/*
 * Writes a skin bitmap as a PNG through the one helper writePng, then offers it to other apps,
 * leaves it in a folder on external storage, or registers it with the media scanner. Each public
 * method picks the folder and file name; the helper creates the folder, compresses the bitmap and
 * returns the File whether or not the write succeeded. The two save methods put the current time
 * in the name, while sharing reuses cache/shared/skin.png each time.
 */
package com.valnevan.skinsforminecraft;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hands a skin on as a PNG file: to a share target, to the game's skin folder, or to the gallery.
 */
public class MinecraftUtils {

    public static void shareSkin(Activity activity, Bitmap skin) {
        // The cache subfolder has to be among the paths that the FileProvider under this authority
        // exposes, or getUriForFile throws IllegalArgumentException.
        File file = writePng(new File(activity.getCacheDir(), "shared"), "skin.png", skin);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The grant lets the receiving app read the content URI; createChooser shows the app
        // picker under the given title.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share Skin"));
    }

    /**
     * Writes the skin beside the app's custom skins, where the game's skin chooser can pick it up.
     */
    public static void saveToMinecraft(Context context, Bitmap skin) {
        // The millisecond time stamp keeps successive saves from overwriting each other unless two
        // come in the same millisecond.
        writePng(new File(Environment.getExternalStorageDirectory(), "SkinsForMinecraft"), "skin_" + System.currentTimeMillis() + ".png", skin);
    }

    public static void saveToGallery(Context context, Bitmap skin) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SkinsForMinecraft");
        File file = writePng(folder, "skin_" + System.currentTimeMillis() + ".png", skin);
        // The scan makes the new file show up in gallery apps; the null callback means no notice
        // is taken when it ends.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/png"}, null);
    }

    private static File writePng(File folder, String name, Bitmap skin) {
        // mkdirs also creates missing parent folders; its result is ignored, so a folder that
        // already exists is fine.
        folder.mkdirs();
        File file = new File(folder, name);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            skin.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
