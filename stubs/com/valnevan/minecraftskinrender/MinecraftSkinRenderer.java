// Stand-in for the skin renderer library, which can't be had here: it keeps the texture and model
// flag it is given and draws nothing.
package com.valnevan.minecraftskinrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MinecraftSkinRenderer implements GLSurfaceView.Renderer {

    public MinecraftCharacter mCharacter = new MinecraftCharacter();
    public Bitmap texture;
    public int resourceID;
    public boolean isNotSteve;

    public MinecraftSkinRenderer(Context context, boolean isNotSteve) {
        this.isNotSteve = isNotSteve;
    }

    public MinecraftSkinRenderer(Context context, int resourceID, boolean isNotSteve) {
        this(context, isNotSteve);
        this.resourceID = resourceID;
    }

    public void updateTexture(Bitmap texture) {
        this.texture = texture;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
