/*
 * Robolectric tests for MySkinsActivity and the CustomSkinsFile store it reads and writes. Each
 * test seeds the store with store(), opens the activity through start() with the intent extras
 * under test, then drives the create dialog, the grid or the drawer. Each test checks both the
 * list read back from CustomSkinsFile.getSkins() and what the screen shows. The assertions assume
 * every test begins with an empty store. Within a test the steps share that store, so each step
 * sees the result of the one before.
 */
package com.valnevan.skinsforminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySkinsActivityTest {

    /**
     * Application built by Robolectric; it serves as the intent context and as the source of raw
     * resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MySkinsActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs posted work, so dialogs and the grid exist before any assertion.
        MySkinsActivity activity = Robolectric.buildActivity(MySkinsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent intent() {
        return new Intent(app, MySkinsActivity.class);
    }

    private Bitmap raw(int id) {
        // The decoded resource is compared with Bitmap.sameAs, which matches dimensions, config
        // and every pixel.
        return BitmapFactory.decodeStream(app.getResources().openRawResource(id));
    }

    private static Bitmap solid(int color) {
        // A 64x64 skin of one colour; each test gives its skins different colours so sameAs can
        // tell them apart.
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        skin.eraseColor(color);
        return skin;
    }

    private static void store(CustomSkin... skins) {
        // Writes the given skins as the stored list, in argument order, so list index and seeded
        // order match.
        CustomSkinsFile.saveSkins(new ArrayList<>(Arrays.asList(skins)));
    }

    private static Bitmap preview(Dialog dialog) {
        // The cast assumes the dialog's preview holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    private static void create(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        // The test expects this button to save the skin and close the dialog.
        dialog.findViewById(R.id.button).performClick();
    }

    @Test
    public void fabCreatesNewSkinOfChosenModel() {
        // The seeded ID is 4, so the expected ID 5 below shows that numbering continues from the
        // highest stored ID.
        store(new CustomSkin("first", solid(Color.RED), false, 4));
        MySkinsActivity activity = start(intent());
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The Steve preview is kept so that, once the switch turns on Alex, a differing bitmap
        // proves the preview was redrawn.
        Bitmap stevePreview = preview(dialog);
        Switch aSwitch = (Switch) dialog.findViewById(R.id.switch1);
        assertFalse(aSwitch.isChecked());
        aSwitch.performClick();
        assertFalse(stevePreview.sameAs(preview(dialog)));

        create(dialog, "Alex one");
        assertFalse(dialog.isShowing());
        List<CustomSkin> skins = CustomSkinsFile.getSkins();
        assertEquals(2, skins.size());
        // The new skin is appended after the seeded one, not inserted before it.
        CustomSkin created = skins.get(1);
        assertEquals("Alex one", created.getName());
        assertEquals(5, created.getCustomID());
        assertTrue(created.isAlexSkin());
        // A new Alex skin starts from the bundled mhf_alex picture.
        assertTrue(raw(R.raw.mhf_alex).sameAs(created.getSkin()));

        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Idling again lets the grid adapter pick up the saved list before its rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Alex one", ((TextView) grid.getChildAt(1).findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void createSkinLocksTheDetectedModelAndStoresTheBitmap() {
        Bitmap alex = raw(R.raw.mhf_alex);
        // With CREATE_SKIN the dialog opens at once, without the fab, preloaded with the given
        // bitmap.
        MySkinsActivity activity = start(intent().putExtra("CREATE_SKIN", alex));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Switch aSwitch = (Switch) dialog.findViewById(R.id.switch1);
        // The switch starts checked because the bitmap is an Alex skin, and clicking it leaves it
        // checked: the detected model is locked.
        assertTrue(aSwitch.isChecked());
        aSwitch.performClick();
        assertTrue(aSwitch.isChecked());

        create(dialog, "from built-in");
        List<CustomSkin> skins = CustomSkinsFile.getSkins();
        assertEquals(1, skins.size());
        // The store is empty, so the first ID handed out is 1.
        assertEquals(1, skins.get(0).getCustomID());
        assertTrue(skins.get(0).isAlexSkin());
        assertTrue(alex.sameAs(skins.get(0).getSkin()));
    }

    @Test
    public void savesRenamesAndDeletesFromTheViewersExtras() {
        // The IDs 1 to 3 equal list position plus one, which makes the by-ID assertions readable
        // by index.
        store(new CustomSkin("one", solid(Color.RED), false, 1), new CustomSkin("two", solid(Color.GREEN), false, 2),
                new CustomSkin("three", solid(Color.BLUE), false, 3));

        // SKIN with SKIN_ID replaces the bitmap of the skin with that ID (the second entry) and
        // leaves the others alone.
        start(intent().putExtra("SKIN", solid(Color.WHITE)).putExtra("SKIN_ID", 2));
        List<CustomSkin> skins = CustomSkinsFile.getSkins();
        assertTrue(solid(Color.WHITE).sameAs(skins.get(1).getSkin()));
        assertTrue(solid(Color.RED).sameAs(skins.get(0).getSkin()));

        // Adding RENAME_SKIN also changes the name of the skin with that ID.
        start(intent().putExtra("SKIN", solid(Color.BLUE)).putExtra("SKIN_ID", 3).putExtra("RENAME_SKIN", "renamed"));
        assertEquals("renamed", CustomSkinsFile.getSkins().get(2).getName());

        // Deleting ID 1 drops the first entry; the others keep IDs 2 and 3 rather than being
        // renumbered.
        start(intent().putExtra("DELETE_SKIN", solid(Color.RED)).putExtra("SKIN_ID", 1));
        skins = CustomSkinsFile.getSkins();
        assertEquals(2, skins.size());
        assertEquals(2, skins.get(0).getCustomID());
        assertEquals(3, skins.get(1).getCustomID());
    }

    @Test
    public void gridTapOpensTheSkinInTheViewer() {
        // ID 7 differs from grid position 1, so the viewer must be getting the stored ID, not the
        // position.
        store(new CustomSkin("one", solid(Color.RED), false, 1), new CustomSkin("two", solid(Color.GREEN), false, 7));
        MySkinsActivity activity = start(intent());
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // Arguments are the child view, the position and the row id.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewSkinActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(solid(Color.GREEN).sameAs((Bitmap) started.getParcelableExtra("CUSTOM_SKIN")));
        assertEquals(7, started.getIntExtra("CUSTOM_SKIN_ID", -1));
    }

    @Test
    public void drawerTapShowsThatSection() {
        MySkinsActivity activity = start(intent());
        // The drawer fragment's root view is the ListView of sections.
        Fragment drawer = activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        ListView sections = (ListView) drawer.getView();
        // Position 1 picks the second section; the test expects MainActivity's PlaceholderFragment
        // labelled "Section 2".
        sections.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof MainActivity.PlaceholderFragment);
        assertEquals("Section 2", ((TextView) shown.getView()).getText().toString());
    }

    @Test
    public void storeNumbersSkinsAndUpdatesOnlyKnownOnes() throws Exception {
        // With no skins stored, the next ID is 1.
        assertEquals(1, CustomSkinsFile.getCurrentID());
        FileWriter blank = new FileWriter(new File(Environment.getExternalStorageDirectory(), "SkinsForMinecraft/CustomSkins/skins.txt"));
        // A file holding only whitespace must read back as an empty list, not as a skin.
        blank.write("  \n");
        blank.close();
        assertTrue(CustomSkinsFile.getSkins().isEmpty());

        // IDs 2, 5 and 3 are out of order, so the next ID of 6 shows it is the highest ID plus
        // one, not count plus one (4) or last plus one (4).
        store(new CustomSkin("a", solid(Color.RED), false, 2), new CustomSkin("b", solid(Color.RED), false, 5),
                new CustomSkin("c", solid(Color.RED), false, 3));
        assertEquals(6, CustomSkinsFile.getCurrentID());

        List<CustomSkin> skins = CustomSkinsFile.getSkins();
        // An unknown ID (9) returns false and leaves the stored names unchanged; a known ID (5)
        // returns true and replaces that entry in place.
        assertFalse(CustomSkinsFile.updateSkins(skins, new CustomSkin("x", solid(Color.RED), false, 9)));
        assertEquals(Arrays.asList("a", "b", "c"), names(CustomSkinsFile.getSkins()));
        assertTrue(CustomSkinsFile.updateSkins(skins, new CustomSkin("x", solid(Color.RED), false, 5)));
        assertEquals(Arrays.asList("a", "x", "c"), names(CustomSkinsFile.getSkins()));
    }

    /**
     * Names in stored order, so one list comparison checks both the contents and their positions.
     */
    private static List<String> names(List<CustomSkin> skins) {
        List<String> names = new ArrayList<>();
        for (CustomSkin skin : skins) names.add(skin.getName());
        return names;
    }
}
