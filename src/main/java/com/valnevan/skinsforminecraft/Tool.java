package com.valnevan.skinsforminecraft;

/**
 * What a touch on the PixelGridView does.
 */
public enum Tool {
    /**
     * PENCIL is the grid's starting tool; COLOR_PICKER never changes the skin.
     */
    PENCIL,
    ERASER,
    COLOR_PICKER
}
