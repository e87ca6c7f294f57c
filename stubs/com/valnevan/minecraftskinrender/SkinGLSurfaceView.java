// Stand-in for the skin renderer library's view: a plain GLSurfaceView running the renderer.
package com.valnevan.minecraftskinrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class SkinGLSurfaceView extends GLSurfaceView {

    public MinecraftSkinRenderer renderer;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(MinecraftSkinRenderer renderer, float density) {
        this.renderer = renderer;
        super.setRenderer(renderer);
    }
}
