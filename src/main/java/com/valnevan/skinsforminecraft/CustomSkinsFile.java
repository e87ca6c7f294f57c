/*
 * Keeps the custom skins as one JSON document, written and read with Gson, in a file inside a
 * folder on external storage. getSkins and saveSkins each call updateSkinsFile first, because it
 * sets the static folder path they build the file path from and creates the folder. getCurrentID
 * and updateSkins work on top of those two to hand out the next ID and to replace a stored skin
 * that has a given ID.
 */
package com.valnevan.skinsforminecraft;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomSkinsFile {

    private static String customSkinsFile = "skins.txt";
    /**
     * Empty until updateSkinsFile fills it, so every path built from it must come after that call.
     */
    private static String customSkinsFolder = "";

    public static void updateSkinsFile() throws IOException {
        customSkinsFile = "skins.txt";
        customSkinsFolder = Environment.getExternalStorageDirectory() + "/SkinsForMinecraft/CustomSkins/";

        File file = new File(customSkinsFolder, customSkinsFile);

        // Only the folder is created here; the file itself first appears when saveSkins writes it.
        if (!file.exists()) {
            File folder = new File(file.getParent());
            folder.mkdirs();
        }
    }

    public static String getInfoFromFile(String fileLocation) {
        String ret = null;

        File f = new File(fileLocation);
        if (f.exists()) {

            StringBuilder text = new StringBuilder();

            try {
                BufferedReader br = new BufferedReader(new FileReader(f));
                String line;

                try {
                    // Lines are joined without their line breaks, which Gson treats as whitespace
                    // between JSON tokens anyway.
                    while ((line = br.readLine()) != null) {

                        text.append(line);
                    }
                } finally {
                    br.close();
                }
            } catch (IOException e) {
                // A read error is only logged, and whatever text was read before it is still
                // returned instead of null.
                e.printStackTrace();
            }

            ret = text.toString();
        }
        return ret;
    }

    public static List<CustomSkin> getSkins() {

        try {
            updateSkinsFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();

        String skins = getInfoFromFile(customSkinsFolder + customSkinsFile);
        List<CustomSkin> customSkins;
        // A missing file (null) or blank text both give an empty ArrayList, so callers can always
        // add to the result.
        if (skins == null) {
            customSkins = new ArrayList<>();
        }else if(skins.trim().equalsIgnoreCase("")){
             customSkins = new ArrayList<>();
        } else {
            // Gson rebuilds each CustomSkin from its fields, including the PNG byte array.
            customSkins = gson.fromJson(skins, new TypeToken<ArrayList<CustomSkin>>() {
            }.getType());
        }
        return customSkins;
    }

    public static boolean saveSkins(List<CustomSkin> customSkins) {
        try {
            updateSkinsFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();

        // The whole list is written each time, replacing the file's previous content.
        String content = gson.toJson(customSkins);

        File file = new File(customSkinsFolder, customSkinsFile);
        FileOutputStream outputStream;

        try {
            outputStream = new FileOutputStream(file);
            try {
                outputStream.write(content.getBytes());
            } finally {
                outputStream.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getCurrentID() {
        List<CustomSkin> customSkins = getSkins();

        // Starting at 0 makes the first ID 1 for an empty list; e.g. stored IDs 3 and 7 give 8.
        // Only the maximum counts, so IDs below it are never handed out again.
        int largestNumber = 0;

        for (CustomSkin customSkin : customSkins) {
            if (customSkin.getCustomID() > largestNumber) {
                largestNumber = customSkin.getCustomID();
            }
        }

        largestNumber += 1;

        return largestNumber;
    }

    public static boolean updateSkins(List<CustomSkin> customSkins, CustomSkin newSkin) {
        int locationToReplace = -1;

        for (CustomSkin customSkin : customSkins) {
            if (customSkin.getCustomID() == newSkin.getCustomID()) {
                // The loop doesn't stop at a match, so when IDs repeat, a later matching entry is
                // the one chosen.
                locationToReplace = customSkins.indexOf(customSkin);
            }
        }

        // The skin is saved only when its ID already exists; an unknown ID changes nothing and
        // returns false, as does a failed write.
        if (locationToReplace != -1) {
            // The caller's list is changed in place before saving, so it holds the new skin even
            // if the write fails.
            customSkins.set(locationToReplace, newSkin);
            return saveSkins(customSkins);
        } else {
            return false;
        }

    }
}
