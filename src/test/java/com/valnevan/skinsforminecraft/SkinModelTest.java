/*
 * Robolectric tests for the texture layout tables in BodyPart and BodyPartSection, and for
 * SkinRender's front view and its Steve/Alex check. The tests paint known colours into texture
 * regions with fill, then either read pixels from the 16x32 front render or compare section
 * coordinates against literal tables. A change to any region's coordinates therefore shows up as a
 * failing pixel or a mismatched string.
 */
package com.valnevan.skinsforminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinModelTest {

    private static void fill(Bitmap skin, BodyPartSection s, int color) {
        // Covers the half-open rectangle from start to start plus width in x, and from start to
        // start plus height in y.
        for (int x = s.getStartX(); x < s.getStartX() + s.getWidth(); x++)
            for (int y = s.getStartY(); y < s.getStartY() + s.getHeight(); y++)
                skin.setPixel(x, y, color);
    }

    private static void assertSection(int x, int y, int w, int h, BodyPartSection s) {
        // All four values go into one string, so a failure shows the whole rectangle at once.
        assertEquals(x + "," + y + " " + w + "x" + h, s.getStartX() + "," + s.getStartY() + " " + s.getWidth() + "x" + s.getHeight());
    }

    @Test
    public void renderBodyPutsFrontFacesUnderOverlays() {
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // An opaque pixel at (54,20) makes a 64x64 skin count as Steve, as the isSteveSkin test
        // shows, so this render is drawn as a Steve skin.
        skin.setPixel(54, 20, Color.BLACK);
        // part, its overlay, where the front view shows them
        Object[][] rows = {{BodyPart.HEAD, BodyPart.HAT, 4, 0}, {BodyPart.BODY, BodyPart.JACKET, 4, 8},
                {BodyPart.RIGHT_ARM, BodyPart.RIGHT_SLEEVE, 0, 8}, {BodyPart.LEFT_ARM, BodyPart.LEFT_SLEEVE, 12, 8},
                {BodyPart.RIGHT_LEG, BodyPart.RIGHT_LEG_OVERLAY, 4, 20}, {BodyPart.LEFT_LEG, BodyPart.LEFT_LEG_OVERLAY, 8, 20}};
        // Row i gives its part the colour (10i,100,200), so a part drawn in the wrong place shows
        // up as a wrong colour.
        for (int i = 0; i < rows.length; i++) {
            BodyPartSection part = ((BodyPart) rows[i][0]).getBodyPartSection(0);
            BodyPartSection overlay = ((BodyPart) rows[i][1]).getBodyPartSection(0);
            fill(skin, part, Color.rgb(10 * i, 100, 200));
            // Only the overlay's top-left pixel is painted; the rest of the overlay stays
            // transparent.
            skin.setPixel(overlay.getStartX(), overlay.getStartY(), Color.rgb(10 * i, 50, 0));
        }
        Bitmap render = SkinRender.renderBody(skin);
        // The width is 4 + 8 + 4 for arm, body and arm; the height is 8 + 12 + 12 for head, body
        // and legs.
        assertEquals(16, render.getWidth());
        assertEquals(32, render.getHeight());
        for (int i = 0; i < rows.length; i++) {
            BodyPartSection part = ((BodyPart) rows[i][0]).getBodyPartSection(0);
            int x = (Integer) rows[i][2], y = (Integer) rows[i][3];
            // The top-left pixel shows the overlay drawn on top; the bottom-right pixel shows the
            // face fill, where the overlay is transparent.
            assertEquals(Color.rgb(10 * i, 50, 0), render.getPixel(x, y));
            assertEquals(Color.rgb(10 * i, 100, 200), render.getPixel(x + part.getWidth() - 1, y + part.getHeight() - 1));
        }
    }

    @Test
    public void renderBodyDrawsAlexArmsThreeWideAndLegacyLimbsFromTheRight() {
        Bitmap alex = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The 3-wide right arm front sits at 44,20 and the left arm front at 36,52; with (54,20)
        // left transparent, the skin counts as Alex.
        fill(alex, new BodyPartSection(44, 20, 3, 12), Color.BLUE);
        fill(alex, new BodyPartSection(36, 52, 3, 12), Color.YELLOW);
        Bitmap render = SkinRender.renderBody(alex);
        // The 3-wide right arm is drawn in columns 1–3, leaving column 0 empty; the left arm is
        // drawn in columns 12–14, leaving column 15 empty.
        assertEquals(Color.TRANSPARENT, render.getPixel(0, 8));
        assertEquals(Color.BLUE, render.getPixel(1, 8));
        assertEquals(Color.BLUE, render.getPixel(3, 19));
        assertEquals(Color.YELLOW, render.getPixel(14, 19));
        assertEquals(Color.TRANSPARENT, render.getPixel(15, 8));

        // A 64x32 skin has no left-limb regions, so the right arm fills both arm slots (columns 0
        // and 15) and the right leg fills both leg slots (columns 4 to 11).
        Bitmap legacy = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        fill(legacy, new BodyPartSection(44, 20, 4, 12), Color.BLUE);
        fill(legacy, new BodyPartSection(4, 20, 4, 12), Color.CYAN);
        render = SkinRender.renderBody(legacy);
        assertEquals(Color.BLUE, render.getPixel(0, 8));
        assertEquals(Color.BLUE, render.getPixel(15, 19));
        assertEquals(Color.CYAN, render.getPixel(4, 20));
        assertEquals(Color.CYAN, render.getPixel(11, 31));
    }

    @Test
    public void isSteveSkinTellsLegacySteveAndAlexApart() {
        // Any 64x32 skin counts as Steve; a blank 64x64 skin does not.
        assertTrue(SkinRender.isSteveSkin(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888)));
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        assertFalse(SkinRender.isSteveSkin(skin));
        skin.setPixel(54, 20, Color.RED);
        assertTrue(SkinRender.isSteveSkin(skin));
    }

    @Test
    public void facesFollowTheUnwrapInListOrder() {
        // The order of the HeadSkin values is the face index that getBodyPartSection(i) takes.
        String[] names = {"Front", "Right", "Back", "Left", "Top", "Bottom"};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], BodyPart.HeadSkin.values()[i].getDisplayName());

        // Each row is {x, y, w, h} for faces in the order front, right, back, left, top, bottom;
        // the head front is at 8,8 and its right side at 0,8.
        int[][] head = {{8, 8, 8, 8}, {0, 8, 8, 8}, {24, 8, 8, 8}, {16, 8, 8, 8}, {8, 0, 8, 8}, {16, 0, 8, 8}};
        int[][] body = {{20, 20, 8, 12}, {16, 20, 4, 12}, {32, 20, 8, 12}, {28, 20, 4, 12}, {20, 16, 8, 4}, {28, 16, 8, 4}};
        // On Alex arms the front, back, top and bottom are 3 wide while the sides stay 4: the
        // front covers 44–46, the left side 47–50 and the back 51–53.
        int[][] alexRightArm = {{44, 20, 3, 12}, {40, 20, 4, 12}, {51, 20, 3, 12}, {47, 20, 4, 12}, {44, 16, 3, 4}, {47, 16, 3, 4}};
        for (int i = 0; i < 6; i++) {
            assertSection(head[i][0], head[i][1], head[i][2], head[i][3], BodyPart.HEAD.getBodyPartSection(i));
            assertSection(body[i][0], body[i][1], body[i][2], body[i][3], BodyPart.BODY.getBodyPartSection(i));
            int[] a = alexRightArm[i];
            assertSection(a[0], a[1], a[2], a[3], BodyPart.AlexRightArmSkin.values()[i].getBodyPartSection());
        }
        assertSection(36, 52, 3, 12, BodyPart.AlexLeftArmSkin.FRONT.getBodyPartSection());
        assertSection(44, 36, 3, 12, BodyPart.AlexRightSleeveSkin.FRONT.getBodyPartSection());
        assertSection(52, 52, 3, 12, BodyPart.AlexLeftSleeveSkin.FRONT.getBodyPartSection());
        BodyPart.BodySkin front = BodyPart.BodySkin.FRONT;
        // BodySkin constants expose the same rectangle directly, without a BodyPartSection.
        assertEquals("20,20 8x12", front.getStartX() + "," + front.getStartY() + " " + front.getWidth() + "x" + front.getHeight());
    }

    @Test
    public void displayNamesMapBackThroughThePartDialog() {
        // Every part must come back as itself, so a display name that breaks the mapping fails
        // here.
        for (BodyPart part : BodyPart.values()) {
            // EditSkinActivity.openBodyMainDialogue's mapping
            String item = part.getDisplayName().toUpperCase().replace(' ', '_').replace("BODY_OVERLAY", "JACKET").replace("ARM_OVERLAY", "SLEEVE");
            assertEquals(part, BodyPart.valueOf(item));
        }
    }
}
