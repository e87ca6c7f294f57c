// Stand-in for the skin renderer library's textured box: it keeps its size and texture
// coordinates and draws nothing.
package com.valnevan.minecraftskinrender;

public class Cube1 {

    public float width;
    public float height;
    public float depth;
    public float[] textureCoordinates;

    public Cube1(float width, float height, float depth, float x, float y, float z, float pivotX, float pivotY, float pivotZ,
                 float rotationX, float swingMax, float swingMin, float pivotX2, float swingMax2, float swingMin2,
                 boolean swings, float scale) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public void AddTextures(float[] textureCoordinates) {
        this.textureCoordinates = textureCoordinates;
    }
}
