// Stand-in for the skin renderer library's view: a plain GLSurfaceView running the renderer; it
// keeps the screen density it is given.
package com.valnevan.minecraftskinrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class SkinGLSurfaceView extends GLSurfaceView {

    public MinecraftSkinRenderer renderer;
    public float density;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(MinecraftSkinRenderer renderer, float density) {
        this.renderer = renderer;
        this.density = density;
        super.setRenderer(renderer);
    }
}
