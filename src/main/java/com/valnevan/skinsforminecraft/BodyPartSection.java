/*
 * Holds one rectangle of the skin texture as its top-left texel and its size in texels.
 * BodyPart.section builds one per face, and the renderer and editor read it back through the
 * getters to cut that face out.
 */
package com.valnevan.skinsforminecraft;

/**
 * A rectangle of the skin image: one face of one body part.
 */
public class BodyPartSection {

    private int startX;
    private int startY;
    private int width;
    private int height;

    public BodyPartSection(int startX, int startY, int width, int height) {
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
