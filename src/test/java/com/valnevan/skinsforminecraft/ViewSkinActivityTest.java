/*
 * Robolectric tests for ViewSkinActivity, opened with a built-in skin through builtIn() or with a
 * stored skin and its ID through custom(). Each test presses one of the four buttons, a menu item
 * or back. It then checks the next started intent, the file written to external storage, a toast,
 * or the texture and flags handed to the renderer stub. Bitmaps are compared pixel by pixel with
 * assertPixels. The extras expected on intents to MySkinsActivity are the ones MySkinsActivityTest
 * feeds into that activity.
 */
package com.valnevan.skinsforminecraft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valnevan.minecraftskinrender.SkinGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ViewSkinActivityTest {

    /**
     * The stored-skin ID; tests check that it comes back unchanged as SKIN_ID or CUSTOM_SKIN_ID.
     */
    private static final int ID = 7;

    private static Bitmap raw(int id) {
        return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getResources().openRawResource(id));
    }

    private static ViewSkinActivity builtIn() {
        // The tests expect this extra to display the skin_2 raw resource.
        return Robolectric.buildActivity(ViewSkinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewSkinActivity.class).putExtra("SKIN", Skins.SKIN_2)).setup().get();
    }

    private static ViewSkinActivity custom(Bitmap skin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewSkinActivity.class)
                .putExtra("CUSTOM_SKIN", skin).putExtra("CUSTOM_SKIN_ID", ID);
        return Robolectric.buildActivity(ViewSkinActivity.class, intent).setup().get();
    }

    /**
     * Sizes are checked first so the pixel arrays line up; assertArrayEquals then reports the
     * first differing pixel index.
     */
    private static void assertPixels(Bitmap expected, Bitmap actual) {
        assertNotNull(actual);
        int w = expected.getWidth(), h = expected.getHeight();
        assertEquals(w, actual.getWidth());
        assertEquals(h, actual.getHeight());
        int[] e = new int[w * h], a = new int[w * h];
        expected.getPixels(e, 0, w, 0, 0, w, h);
        actual.getPixels(a, 0, w, 0, 0, w, h);
        assertArrayEquals(e, a);
    }

    /** Clicks the n-th of the layout's four buttons: share, save to game, save to gallery, edit. */
    private static void click(ViewSkinActivity activity, int n) {
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.buttons);
        // performClick returns true only when a click listener is set, so this also checks that
        // the button is wired.
        assertTrue(buttons.getChildAt(n).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(ViewSkinActivity activity) {
        // Removes and returns the next intent the activity started, or null if there is none;
        // tests use the null to prove nothing else was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Decodes the one file in the folder (a JDK stream: see the note in the share test). */
    private static Bitmap onlyFile(File folder) throws Exception {
        // Exactly one file is required, so a second save must not add a file beside the first; the
        // tests empty the folder between saves.
        File[] files = folder.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        try (InputStream in = new FileInputStream(files[0])) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static void assertStarted(Intent intent, Class<?> target) {
        assertNotNull(intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void showsBuiltInAndCustomSkinOnModel() {
        ViewSkinActivity activity = builtIn();
        SkinGLSurfaceView view = (SkinGLSurfaceView) activity.findViewById(R.id.skinGlSurfaceView);
        // The renderer stub keeps what it was given: the texture, the Steve/Alex flag (false for
        // skin_2, true for mhf_alex) and the screen density.
        assertPixels(raw(R.raw.skin_2), view.renderer.texture);
        assertFalse(view.renderer.isNotSteve);
        assertEquals(activity.getResources().getDisplayMetrics().density, view.density, 0f);

        Bitmap alex = raw(R.raw.mhf_alex);
        view = (SkinGLSurfaceView) custom(alex).findViewById(R.id.skinGlSurfaceView);
        assertPixels(alex, view.renderer.texture);
        assertTrue(view.renderer.isNotSteve);
        assertEquals(activity.getResources().getDisplayMetrics().density, view.density, 0f);
    }

    @Test
    public void shareStartsChooserWithPngOfSkin() throws Exception {
        ViewSkinActivity activity = builtIn();
        click(activity, 0);
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The stream Uri must be readable through the content resolver and decode to skin_2
        // itself.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Not closed: closing a ParcelFileDescriptor stream needs --add-opens java.base/java.io,
        // which the build's surefire argLine lacks on Java 17.
        InputStream in = activity.getContentResolver().openInputStream(uri);
        assertPixels(raw(R.raw.skin_2), BitmapFactory.decodeStream(in));
    }

    @Test
    public void saveToGameWritesPngAndLaunchesGameOnlyWhenInstalled() throws Exception {
        // Saving to the game writes a PNG into SkinsForMinecraft on external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "SkinsForMinecraft");
        ViewSkinActivity activity = builtIn();
        click(activity, 1);
        assertPixels(raw(R.raw.skin_2), onlyFile(folder));
        assertEquals("Saved Skin to Minecraft PE", ShadowToast.getTextOfLatestToast());
        // With the game not installed, the save shows a toast and starts nothing.
        assertNull(next(activity));

        // The folder is emptied so that onlyFile sees only the second save.
        for (File f : folder.listFiles()) assertTrue(f.delete());
        // Registers the game package with a MAIN/LAUNCHER activity, so the package manager can
        // resolve a launch intent for it.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        ComponentName launcher = new ComponentName(game.packageName, game.packageName + ".MainActivity");
        shadowOf(activity.getPackageManager()).installPackage(game);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        click(activity, 1);
        assertPixels(raw(R.raw.skin_2), onlyFile(folder));
        // The launch targets exactly that component, and nothing else is started after it.
        Intent launch = next(activity);
        assertNotNull(launch);
        assertEquals(launcher, launch.getComponent());
        assertNull(next(activity));
    }

    @Test
    public void saveToGalleryStoresPngInPictures() throws Exception {
        Bitmap alex = raw(R.raw.mhf_alex);
        click(custom(alex), 2);
        // Saving to the gallery writes into SkinsForMinecraft under the public Pictures folder.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SkinsForMinecraft");
        assertPixels(alex, onlyFile(folder));
    }

    private static Intent rename(String name, Bitmap skin) {
        // Opens the rename dialog from the menu, types the name and confirms; the activity must
        // finish, and the intent it started is returned.
        ViewSkinActivity activity = custom(skin);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_rename_skin));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        assertTrue(dialog.findViewById(R.id.button).performClick());
        assertTrue(activity.isFinishing());
        return next(activity);
    }

    @Test
    public void renameStartsMySkinsWithTypedName() {
        Bitmap skin = raw(R.raw.skin_3);
        // An empty name is also passed through unchanged.
        for (String name : new String[]{"Night Knight", ""}) {
            Intent intent = rename(name, skin);
            assertStarted(intent, MySkinsActivity.class);
            assertEquals(name, intent.getStringExtra("RENAME_SKIN"));
            assertPixels(skin, (Bitmap) intent.getParcelableExtra("SKIN"));
            assertEquals(ID, intent.getIntExtra("SKIN_ID", -1));
        }
    }

    @Test
    public void deleteStartsMySkinsWithSkinAndId() {
        Bitmap skin = raw(R.raw.skin_3);
        ViewSkinActivity activity = custom(skin);
        // Delete has no confirmation dialog: the menu click itself starts MySkinsActivity.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_delete_skin));
        Intent intent = next(activity);
        assertStarted(intent, MySkinsActivity.class);
        assertPixels(skin, (Bitmap) intent.getParcelableExtra("DELETE_SKIN"));
        assertEquals(ID, intent.getIntExtra("SKIN_ID", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesToMainFromBuiltInAndToMySkinsFromCustom() {
        ViewSkinActivity activity = builtIn();
        // From a built-in skin, back returns to MainActivity.
        activity.onBackPressed();
        assertStarted(next(activity), MainActivity.class);
        assertTrue(activity.isFinishing());

        Bitmap skin = raw(R.raw.skin_3);
        activity = custom(skin);
        // From a stored skin, toolbar up returns to MySkinsActivity with SKIN and SKIN_ID, the
        // extras MySkinsActivity handles as a save of that skin.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent intent = next(activity);
        assertStarted(intent, MySkinsActivity.class);
        assertPixels(skin, (Bitmap) intent.getParcelableExtra("SKIN"));
        assertEquals(ID, intent.getIntExtra("SKIN_ID", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editCreatesFromBuiltInAndEditsCustom() {
        ViewSkinActivity activity = builtIn();
        // Editing a built-in skin goes to MySkinsActivity with CREATE_SKIN, which opens the create
        // dialog; editing a stored skin goes straight to EditSkinActivity.
        click(activity, 3);
        Intent intent = next(activity);
        assertStarted(intent, MySkinsActivity.class);
        assertPixels(raw(R.raw.skin_2), (Bitmap) intent.getParcelableExtra("CREATE_SKIN"));

        Bitmap skin = raw(R.raw.skin_3);
        activity = custom(skin);
        click(activity, 3);
        intent = next(activity);
        assertStarted(intent, EditSkinActivity.class);
        assertPixels(skin, (Bitmap) intent.getParcelableExtra("SKIN"));
        assertEquals(ID, intent.getIntExtra("SKIN_ID", -1));
    }

    private static Menu menu(ViewSkinActivity activity) {
        // Idling first lets the options menu be inflated on the toolbar before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    @Test
    public void menuShowsRenameAndDeleteOnlyForCustomSkins() {
        // Rename and delete are hidden for a built-in skin, which has no stored ID to act on.
        Menu menu = menu(builtIn());
        assertFalse(menu.findItem(R.id.action_rename_skin).isVisible());
        assertFalse(menu.findItem(R.id.action_delete_skin).isVisible());

        menu = menu(custom(raw(R.raw.skin_3)));
        assertTrue(menu.findItem(R.id.action_rename_skin).isVisible());
        assertTrue(menu.findItem(R.id.action_delete_skin).isVisible());
    }
}
