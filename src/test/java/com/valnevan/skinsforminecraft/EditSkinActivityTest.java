/*
 * Drives EditSkinActivity under Robolectric with a synthetic skin in which every pixel has its own
 * colour, so a changed or displayed pixel tells its exact coordinates. Helpers start the activity
 * with that skin and an id, tap grid cells at centres worked out the way PixelGridView sizes its
 * cells, read back what the grid draws, press tool buttons, pick entries from the part and face
 * dialogs, and rotate the device. The tests check that paint, erase and pick reach the skin and
 * the renderer, that a part and face select the right texture rectangle and model turn, that this
 * state outlives rotation, and that back hands the edited skin to ViewSkinActivity.
 */
package com.valnevan.skinsforminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.valnevan.minecraftskinrender.MinecraftCharacter;
import com.valnevan.minecraftskinrender.MinecraftSkinRenderer;
import com.valnevan.minecraftskinrender.SkinGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.EnumSet;

@RunWith(RobolectricTestRunner.class)
public class EditSkinActivityTest {

    /**
     * Passed in as SKIN_ID and expected back unchanged as CUSTOM_SKIN_ID.
     */
    private static final int SKIN_ID = 7;
    /**
     * The pencil paints this before any colour is chosen, so the tests rely on it being the
     * editor's starting colour.
     */
    private static final int BLACK = 0xff000000;

    private ActivityController<EditSkinActivity> controller;
    private EditSkinActivity activity;

    /** Every pixel opaque and of its own colour; none black or white. */
    private static int pixel(int x, int y) {
        // x * 4 and y * 4 stay within 0..252 for coordinates 0..63, so each channel fits a byte,
        // and blue 0x80 keeps every pixel off black and white; pixel(23, 24) is rgb(92, 96, 128).
        return Color.rgb(x * 4, y * 4, 0x80);
    }

    /** Steve, or Alex with columns 54..63 transparent as in mhf_alex. */
    private static Bitmap skin(boolean alex) {
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                skin.setPixel(x, y, alex && x >= 54 ? Color.TRANSPARENT : pixel(x, y));
        return skin;
    }

    private void start(boolean alex) {
        Intent intent = new Intent().putExtra("SKIN", skin(alex)).putExtra("SKIN_ID", SKIN_ID);
        // setup takes the activity through create, start and resume and makes it visible; the idle
        // that follows runs layout and any other posted work.
        controller = Robolectric.buildActivity(EditSkinActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // In paused looper mode posted runnables run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PixelGridView grid() {
        PixelGridView grid = (PixelGridView) activity.findViewById(R.id.editSkin);
        // Cell centres are derived from the view size, so taps and reads mean nothing until the
        // grid has been laid out.
        assertTrue("grid laid out", grid.getWidth() > 0 && grid.getHeight() > 0);
        return grid;
    }

    private MinecraftSkinRenderer renderer() {
        return ((SkinGLSurfaceView) activity.findViewById(R.id.skinGlSurfaceView)).renderer;
    }

    private void assertDensityGiven() {
        float density = ((SkinGLSurfaceView) activity.findViewById(R.id.skinGlSurfaceView)).density;
        // Exact match: the view must hold the display density itself.
        assertEquals(activity.getResources().getDisplayMetrics().density, density, 0f);
    }

    /** Centre of cell (i, j) of a w x h section, as PixelGridView sizes its cells. */
    private float[] centre(PixelGridView grid, int w, int h, int i, int j) {
        // Mirrors PixelGridView.cellSize: an 8x12 section in a 480x600 view has 50 px cells, so
        // cell (3, 4) centres at (175, 225).
        float cell = Math.min((float) grid.getWidth() / w, (float) grid.getHeight() / h);
        return new float[] {(i + 0.5f) * cell, (j + 0.5f) * cell};
    }

    private void tap(int w, int h, int i, int j) {
        PixelGridView grid = grid();
        float[] p = centre(grid, w, h, i, j);
        // A single ACTION_DOWN is enough, since PixelGridView acts on any touch event.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
    }

    /** The colour the grid draws at the centre of cell (i, j). */
    private int shown(int w, int h, int i, int j) {
        PixelGridView grid = grid();
        Bitmap drawn = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        // The centre is read rather than an edge because each cell's right and bottom pixel rows
        // are the grid-line gap.
        grid.draw(new Canvas(drawn));
        float[] p = centre(grid, w, h, i, j);
        return drawn.getPixel((int) p[0], (int) p[1]);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void pick(String label) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int p = 0; p < list.getAdapter().getCount(); p++)
            if (label.equals(list.getAdapter().getItem(p))) {
                // A null view is allowed; the list's click listener runs as if row p were tapped.
                list.performItemClick(null, p, p);
                idle();
                return;
            }
        throw new AssertionError(label + " not in the list");
    }

    private void choose(String part, String face) {
        // The menu item opens the part list; picking a part opens the face list, which is the
        // latest dialog for the second pick.
        shadowOf(activity).clickMenuItem(R.id.action_change_body_part);
        pick(part);
        pick(face);
    }

    private void rotate(int orientation) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
        // assertSame proves the activity handles the change itself, so its fields carry the state
        // instead of a new instance.
        assertSame("handled, not recreated", activity, controller.get());
        idle();
    }

    private void assertLeftArmRightFace() {
        // The left arm sits at (32, 48) with depth 4, so its right face starts at (32, 52) and is
        // 4x12: cell (0, 0) is (32, 52) and cell (3, 11) is (35, 63).
        assertEquals(pixel(32, 52), shown(4, 12, 0, 0));
        assertEquals(pixel(35, 63), shown(4, 12, 3, 11));
        MinecraftCharacter model = renderer().mCharacter;
        // The model has to be turned 90 degrees about y with exactly these four parts hidden.
        assertEquals(90f, model.yRotation, 0f);
        assertEquals(EnumSet.of(BodyPart.RIGHT_ARM, BodyPart.RIGHT_SLEEVE, BodyPart.BODY, BodyPart.JACKET),
                model.hiddenParts);
    }

    @Test
    public void pencilPaintsTouchedCellIntoSkinAndRendererTexture() {
        start(false);
        // The copy is taken before the tap, so sameAs below proves every other pixel stayed as it
        // was.
        Bitmap expected = activity.skin.copy(Bitmap.Config.ARGB_8888, true);
        // Clearing the texture shows that the later assertSame comes from the paint, not from
        // startup.
        renderer().texture = null;

        // The body front starts at (16 + 4, 16 + 4) = (20, 20), so cell (3, 4) is pixel (23, 24).
        tap(8, 12, 3, 4);

        expected.setPixel(23, 24, BLACK);
        assertTrue("only (23,24) of the body front turned black", expected.sameAs(activity.skin));
        assertSame(activity.skin, renderer().texture);
    }

    @Test
    public void eraserClearsCellAndPickerMakesCellColourCurrent() {
        start(false);
        // By the results below, imageButton2 erases, imageButton picks a colour and imageButton4
        // paints with the current colour.
        click(R.id.imageButton2);
        tap(8, 12, 0, 0);
        // Cell (0, 0) of the body front is pixel (20, 20).
        assertEquals(Color.TRANSPARENT, activity.skin.getPixel(20, 20));

        click(R.id.imageButton);
        tap(8, 12, 5, 6);
        assertEquals(pixel(25, 26), activity.color);
        assertEquals("picker leaves the skin", pixel(25, 26), activity.skin.getPixel(25, 26));

        click(R.id.imageButton4);
        tap(8, 12, 0, 1);
        // Cell (0, 1) is pixel (20, 21), painted with the colour picked from (25, 26).
        assertEquals(pixel(25, 26), activity.skin.getPixel(20, 21));
    }

    @Test
    public void paletteDialogOkSetsColour() {
        start(false);
        // imageButton5 opens the ambilwarna colour dialog, whose saturation/value square is
        // touched below.
        click(R.id.imageButton5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        assertTrue("square laid out", square.getMeasuredWidth() > 0);

        // Top left of the saturation/value square: no saturation, full value, white.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The colour becomes current only when the positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Color.WHITE, activity.color);
    }

    @Test
    public void leftArmRightFaceIsEditedWithModelTurned() {
        start(false);
        choose("Left Arm", "Right");

        assertLeftArmRightFace();
        tap(4, 12, 1, 2);
        // Cell (1, 2) of the right face starting at (32, 52) is pixel (33, 54).
        assertEquals(BLACK, activity.skin.getPixel(33, 54));
    }

    @Test
    public void alexRightArmFrontIsThreeWide() {
        start(true);
        choose("Right Arm", "Front");
        Bitmap expected = activity.skin.copy(Bitmap.Config.ARGB_8888, true);

        // The Alex right arm front starts at (40 + 4, 16 + 4) = (44, 20) and is 3x12, so cell (2,
        // 11) is pixel (46, 31).
        assertEquals(pixel(46, 31), shown(3, 12, 2, 11));
        tap(3, 12, 2, 0);
        // Column 3 lies outside the 3-wide section, so PixelGridView ignores the tap and only (46,
        // 20) changes.
        tap(3, 12, 3, 0); // beyond the section

        expected.setPixel(46, 20, BLACK);
        assertTrue("only (46,20) turned black", expected.sameAs(activity.skin));
    }

    @Test
    public void rotationKeepsPartFaceColourAndTool() {
        start(false);
        click(R.id.imageButton);
        // Cell (1, 1) of the body front is (21, 21); picking it makes pixel(21, 21) the current
        // colour.
        tap(8, 12, 1, 1);
        click(R.id.imageButton2);
        // Density is checked before and after rotating, so the surface view must be given it again
        // after a configuration change.
        assertDensityGiven();

        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertDensityGiven();
        assertEquals(pixel(21, 21), activity.color);
        tap(8, 12, 2, 3);
        // Cell (2, 3) is (22, 23); turning transparent proves both the part and the eraser tool
        // survived the rotation.
        assertEquals("still erasing the body front", Color.TRANSPARENT, activity.skin.getPixel(22, 23));

        choose("Left Arm", "Right");
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(pixel(21, 21), activity.color);
        // The renderer must still hold the very skin bitmap being edited after the second
        // rotation.
        assertSame(activity.skin, renderer().texture);
        assertLeftArmRightFace();
        tap(4, 12, 0, 0);
        // Cell (0, 0) of the left arm's right face is (32, 52).
        assertEquals("still erasing the left arm's right face", Color.TRANSPARENT, activity.skin.getPixel(32, 52));
    }

    @Test
    public void backReturnsEditedSkinToViewer() {
        start(false);
        // Paints body-front pixel (20, 20) black so the returned skin can be checked.
        tap(8, 12, 0, 0);

        activity.onBackPressed();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewSkinActivity.class.getName(), next.getComponent().getClassName());
        // The viewer gets the edited bitmap as CUSTOM_SKIN and the id it was started with as
        // CUSTOM_SKIN_ID.
        assertEquals(BLACK, ((Bitmap) next.getParcelableExtra("CUSTOM_SKIN")).getPixel(20, 20));
        assertEquals(SKIN_ID, next.getIntExtra("CUSTOM_SKIN_ID", -1));
        // The editor finishes so the viewer it started takes its place.
        assertTrue(activity.isFinishing());
    }
}
