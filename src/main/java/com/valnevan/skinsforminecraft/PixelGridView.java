/*
 * Draws one skin section as square cells sized to fit the view and maps each touch back to the
 * cell under it. setup must run before drawing or touching does anything, and the colour picker
 * reports through the editor given by setContext. The view edits its own mutable copy of the
 * section and hands that copy to the listener after each paint or erase; the colour and the tool
 * are set from outside and start as 0 and PENCIL.
 */
package com.valnevan.skinsforminecraft;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows one section of the skin as a grid of cells filling the view. A touch paints, erases or
 * picks the colour of a cell with the current tool; paints and erases are handed to the listener.
 */
public class PixelGridView extends View {

    private EditSkinActivity editor;
    private Bitmap section;
    private PixelGridUpdateListener listener;
    private int color;
    private Tool tool = Tool.PENCIL;
    private Paint paint = new Paint();

    public PixelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContext(EditSkinActivity editor) {
        this.editor = editor;
    }

    public void setup(Bitmap section, PixelGridUpdateListener listener) {
        // setPixel below needs a mutable bitmap, so the copy works even when the passed bitmap is
        // immutable, and the caller's bitmap is left as it was.
        this.section = SkinRender.convertToMutable(section);
        this.listener = listener;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTool(Tool tool) {
        this.tool = tool;
    }

    private float cellSize() {
        // The smaller ratio keeps cells square with the whole section in view: an 8x12 section in
        // a 480x600 view gets min(60, 50) = 50 px cells and leaves 80 px unused on the right.
        return Math.min((float) getWidth() / section.getWidth(), (float) getHeight() / section.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (section == null)
            return;
        float cell = cellSize();
        canvas.drawColor(Color.DKGRAY);
        for (int i = 0; i < section.getWidth(); i++) {
            for (int j = 0; j < section.getHeight(); j++) {
                // One pixel's gap between cells draws the grid lines.
                paint.setColor(section.getPixel(i, j) == Color.TRANSPARENT ? Color.LTGRAY : section.getPixel(i, j));
                canvas.drawRect(i * cell, j * cell, (i + 1) * cell - 1, (j + 1) * cell - 1, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (section == null)
            return false;
        // Same cell size as onDraw, so a touch lands on the cell drawn under it; touches in the
        // unused margin give an index outside the section and are caught below.
        int i = (int) (event.getX() / cellSize());
        int j = (int) (event.getY() / cellSize());
        if (i < 0 || j < 0 || i >= section.getWidth() || j >= section.getHeight())
            return true;

        if (tool == Tool.COLOR_PICKER) {
            editor.setColor(section.getPixel(i, j));
            return true;
        }
        // Every touch event, moves included, reaches this, so dragging paints a stroke across the
        // cells.
        section.setPixel(i, j, tool == Tool.ERASER ? Color.TRANSPARENT : color);
        invalidate();
        listener.skinUpdated(section);
        return true;
    }
}
