package com.valnevan.skinsforminecraft;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

/**
 * Skin images: the front view shown in grids and previews, the model check, and editable copies.
 */
public class SkinRender {

    /**
     * A 16x32 front view: each part's front face, under its overlay, where the standing player
     * shows it. A legacy 64x32 skin has no overlays but the hat and reuses its right limbs.
     */
    public static Bitmap renderBody(Bitmap skin) {
        boolean steve = isSteveSkin(skin);
        boolean legacy = skin.getHeight() == 32;
        // Alex arms are 3 wide, so the right arm starts at x 1 to end against the body at x 4.
        int armX = steve ? 0 : 1;
        BodyPartSection rightArm = steve ? BodyPart.RIGHT_ARM.getBodyPartSection(0) : BodyPart.AlexRightArmSkin.FRONT.getBodyPartSection();
        BodyPartSection leftArm = steve ? BodyPart.LEFT_ARM.getBodyPartSection(0) : BodyPart.AlexLeftArmSkin.FRONT.getBodyPartSection();

        // 16 wide for arm, body and arm (4 + 8 + 4); 32 high for head, body and legs (8 + 12 +
        // 12).
        Bitmap render = Bitmap.createBitmap(16, 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(render);
        draw(canvas, skin, BodyPart.HEAD.getBodyPartSection(0), 4, 0);
        // The hat is drawn even on a legacy skin, over the head.
        draw(canvas, skin, BodyPart.HAT.getBodyPartSection(0), 4, 0);
        draw(canvas, skin, BodyPart.BODY.getBodyPartSection(0), 4, 8);
        draw(canvas, skin, rightArm, armX, 8);
        draw(canvas, skin, legacy ? rightArm : leftArm, 12, 8);
        draw(canvas, skin, BodyPart.RIGHT_LEG.getBodyPartSection(0), 4, 20);
        draw(canvas, skin, (legacy ? BodyPart.RIGHT_LEG : BodyPart.LEFT_LEG).getBodyPartSection(0), 8, 20);
        // Overlays come after every base part so they paint over them; their transparent pixels
        // leave the base showing.
        if (!legacy) {
            draw(canvas, skin, BodyPart.JACKET.getBodyPartSection(0), 4, 8);
            draw(canvas, skin, steve ? BodyPart.RIGHT_SLEEVE.getBodyPartSection(0) : BodyPart.AlexRightSleeveSkin.FRONT.getBodyPartSection(), armX, 8);
            draw(canvas, skin, steve ? BodyPart.LEFT_SLEEVE.getBodyPartSection(0) : BodyPart.AlexLeftSleeveSkin.FRONT.getBodyPartSection(), 12, 8);
            draw(canvas, skin, BodyPart.RIGHT_LEG_OVERLAY.getBodyPartSection(0), 4, 20);
            draw(canvas, skin, BodyPart.LEFT_LEG_OVERLAY.getBodyPartSection(0), 8, 20);
        }
        return render;
    }

    private static void draw(Canvas canvas, Bitmap skin, BodyPartSection section, int x, int y) {
        Rect source = new Rect(section.getStartX(), section.getStartY(), section.getStartX() + section.getWidth(), section.getStartY() + section.getHeight());
        // Copies 1:1 with no scaling; a null paint draws source-over, so transparent source pixels
        // keep what is beneath.
        canvas.drawBitmap(skin, source, new Rect(x, y, x + section.getWidth(), y + section.getHeight()), null);
    }

    /**
     * A 64x32 skin is Steve; a 64x64 one is Alex when (54, 20), inside Steve's right arm back and
     * outside Alex's, is transparent.
     */
    public static boolean isSteveSkin(Bitmap skin) {
        // Any non-zero alpha at that pixel counts as Steve; a 64x64 skin with it transparent
        // renders with 3-wide arms.
        return skin.getHeight() == 32 || Color.alpha(skin.getPixel(54, 20)) != 0;
    }

    public static Bitmap convertToMutable(Bitmap skin) {
        // Always a new mutable ARGB_8888 bitmap, whatever the source's config; edits never reach
        // the source.
        return skin.copy(Bitmap.Config.ARGB_8888, true);
    }
}
