/*
 * Displays one character skin on an OpenGL surface and lets the user share it, save it, edit it,
 * rename it or delete it. onCreate reads the launching intent and picks one of two modes: a
 * built-in skin, which is a Skins value loaded from a raw resource, or a custom skin, which
 * arrives as a bitmap with an ID. isCustomSkin records the mode, and later actions branch on it.
 * Most actions leave by starting another activity with FLAG_ACTIVITY_NEW_TASK and finishing this
 * one, passing the bitmap and ID on to MySkinsActivity or EditSkinActivity.
 */
package com.valnevan.skinsforminecraft;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.valnevan.minecraftskinrender.MinecraftSkinRenderer;
import com.valnevan.minecraftskinrender.SkinGLSurfaceView;

import java.io.InputStream;

public class ViewSkinActivity extends ActionBarActivity{

    /**
     * Looked up in onCreate, and onResume and onPause forward to it, so it has to be set before
     * the first resume.
     */
    private SkinGLSurfaceView mGLSurfaceView;

    /**
     * Built-in skin taken from the "SKIN" extra; it stays null for custom skins.
     */
    Skins skin;

    /**
     * Bitmap used for sharing and editing: it is decoded from the skin's raw resource for built-in
     * skins, and is the same object as customSkinBitmap for custom skins.
     */
    Bitmap skinBitmap;

    private MinecraftSkinRenderer mRenderer;

    /**
     * Defaults to false, so a null intent falls through to the built-in SKIN_2 path.
     */
    private boolean isCustomSkin;
    /**
     * Filled only in custom mode from the CUSTOM_SKIN and CUSTOM_SKIN_ID extras, then sent back
     * with most custom-mode exits so MySkinsActivity receives both.
     */
    private Bitmap customSkinBitmap;
    private int customSkinID;

    @Override
    public void onBackPressed() {
        // A custom skin returns to MySkinsActivity with its bitmap and ID under SKIN and SKIN_ID,
        // while a built-in skin returns to MainActivity with no extras.
        if(isCustomSkin){
            Intent setIntent = new Intent(this, MySkinsActivity.class);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            setIntent.putExtra("SKIN", customSkinBitmap);
            setIntent.putExtra("SKIN_ID" , customSkinID);
            startActivity(setIntent);
            finish();
        }else{
            Intent setIntent = new Intent(this, MainActivity.class);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(setIntent);
            finish();
        }
    }

    public void shareSkin(View view) {
        // No mode branch is needed, because onCreate points skinBitmap at the custom bitmap in
        // custom mode.
        MinecraftUtils.shareSkin(this,  skinBitmap);
    }

    public void saveSkinToMinecraft(View view) {
        if(isCustomSkin){
            MinecraftUtils.saveToMinecraft(this, customSkinBitmap);
        }else{
            MinecraftUtils.saveToMinecraft(this, skinBitmap);
        }
        Toast.makeText(this, "Saved Skin to Minecraft PE", Toast.LENGTH_LONG).show();

        // Of these callbacks only onInterstitialClosed does any work: it launches the game package
        // once the ad is dismissed.
        InterstitialCallbacks launchOnClose = new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {

            }

            @Override
            public void onInterstitialFailedToLoad() {

            }

            @Override
            public void onInterstitialShown() {

            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialClosed() {
                // Swaps in empty callbacks before launching, so an ad closed later, for example
                // the one from saveSkinToGallery, does not launch the game again.
                Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                    @Override
                    public void onInterstitialLoaded(boolean b) {

                    }

                    @Override
                    public void onInterstitialFailedToLoad() {

                    }

                    @Override
                    public void onInterstitialShown() {

                    }

                    @Override
                    public void onInterstitialClicked() {

                    }

                    @Override
                    public void onInterstitialClosed() {

                    }
                });

                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                // Minecraft PE may not be installed
                if (launchIntent != null) {
                    startActivity(launchIntent);
                }

            }
        };
        Appodeal.setInterstitialCallbacks(launchOnClose);
        // The Minecraft launch runs from onInterstitialClosed, so it waits until the ad shown here
        // has been closed; with no ad to show, it runs at once.
        if (!Appodeal.show(this, 1)) {
            launchOnClose.onInterstitialClosed();
        }
    }

    public void saveSkinToGallery(View view) {
        if(isCustomSkin){
            MinecraftUtils.saveToGallery(this, customSkinBitmap);
        }else{
            MinecraftUtils.saveToGallery(this, skinBitmap);
        }
        Toast.makeText(this, "Saved Skin to Gallery", Toast.LENGTH_LONG).show();

        // No callbacks are registered here, so closing this ad runs whichever set was registered
        // last.
        Appodeal.show(this, 1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_skin);

        Intent intent = getIntent();

        // A "SKIN" key selects built-in mode, and any other extras must carry CUSTOM_SKIN and
        // CUSTOM_SKIN_ID.
        if(intent == null) {
            skin = Skins.SKIN_2;
        }else if(intent.getExtras().containsKey("SKIN")){
            skin = (Skins) intent.getExtras().get("SKIN");
            isCustomSkin = false;
        }else{
            customSkinBitmap = (Bitmap) intent.getExtras().get("CUSTOM_SKIN");
            // The extra is stored boxed, so it is cast to Integer and then unboxed into the int
            // field.
            customSkinID = (Integer) intent.getExtras().get("CUSTOM_SKIN_ID");
            isCustomSkin = true;
        }

        // Only the screen density is used, and it is passed to setRenderer on both paths.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (!isCustomSkin) {

            mGLSurfaceView = (SkinGLSurfaceView) findViewById(R.id.skinGlSurfaceView);

            // The resource is decoded twice from separate streams: originalBitmap feeds the Steve
            // check and the renderer texture, and skinBitmap is kept for sharing, saving and
            // editing.
            InputStream is = getResources().openRawResource(skin.getResourceID());
            Bitmap originalBitmap = BitmapFactory.decodeStream(is);


            InputStream isSkin = getResources().openRawResource(skin.getResourceID());
            skinBitmap = BitmapFactory.decodeStream(isSkin);

            // The renderer gets the skin's resource ID plus the negation of SkinRender.isSteveSkin
            // for this bitmap.
            mRenderer = new MinecraftSkinRenderer(this, skin.getResourceID(), !SkinRender.isSteveSkin(originalBitmap));


            mGLSurfaceView.setRenderer(mRenderer, displayMetrics.density);
            mGLSurfaceView.setZOrderOnTop(true);

            mRenderer.updateTexture(originalBitmap);

            mRenderer.mCharacter.SetRunning(false);

        } else {

            mGLSurfaceView = (SkinGLSurfaceView) findViewById(R.id.skinGlSurfaceView);

            skinBitmap = customSkinBitmap;

            // R.raw.mhf_steve is given as the resource ID, but the texture actually shown is the
            // custom bitmap set through updateTexture after setRenderer.
            mRenderer = new MinecraftSkinRenderer(this, R.raw.mhf_steve, !SkinRender.isSteveSkin(skinBitmap));


            mGLSurfaceView.setRenderer(mRenderer, displayMetrics.density);
            mGLSurfaceView.setZOrderOnTop(true);

            mRenderer.updateTexture(customSkinBitmap);

            mRenderer.mCharacter.SetRunning(false);
        }

        // The action bar can be absent; when it exists, its up button arrives as android.R.id.home
        // and is routed to onBackPressed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * Called only from the action_delete_skin menu item; it sends the bitmap under DELETE_SKIN
     * together with its ID so MySkinsActivity can act on it.
     */
    public void deleteSkin(){
        Intent intent = new Intent(this, MySkinsActivity.class);
        intent.putExtra("DELETE_SKIN", customSkinBitmap);
        intent.putExtra("SKIN_ID" , customSkinID);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void editSkin(View view){

        // A built-in skin has no ID, so only its bitmap is handed over as CREATE_SKIN, while a
        // custom skin goes straight to EditSkinActivity with SKIN and SKIN_ID.
        if(!isCustomSkin){
            Intent intent = new Intent(this, MySkinsActivity.class);
            intent.putExtra("CREATE_SKIN", skinBitmap);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent(this, EditSkinActivity.class);
            intent.putExtra("SKIN", skinBitmap);
            intent.putExtra("SKIN_ID" ,customSkinID);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_view_skin, menu);

        if(!isCustomSkin){
            // The first two items of menu_view_skin are shown only in custom mode.
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();



        // The background is replaced on every item selection, before the item ID is checked, so it
        // also happens for the home button.
        Bitmap bg = BitmapFactory.decodeResource(getResources(),R.raw.background_portrait_3 );
        BitmapDrawable finalBackground = new BitmapDrawable(bg);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.view_skin_main);

        if (layout != null) {
            layout.setBackgroundDrawable(finalBackground);
        }

        if (id == R.id.action_rename_skin) {


            // Clicking the dialog's button sends the typed name under RENAME_SKIN along with SKIN
            // and SKIN_ID; an empty name is passed unchanged.
            final Dialog alertDialog = new Dialog(this);
            alertDialog.setContentView(getLayoutInflater().inflate(R.layout.rename_skin_dialogue, null));
            Button button = (Button) alertDialog.findViewById(R.id.button);
            final EditText editText = (EditText) alertDialog.findViewById(R.id.editText);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = editText.getText().toString();
                    Intent setIntent = new Intent(ViewSkinActivity.this, MySkinsActivity.class);
                    setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    setIntent.putExtra("SKIN", customSkinBitmap);
                    setIntent.putExtra("SKIN_ID", customSkinID);
                    setIntent.putExtra("RENAME_SKIN", name);
                    startActivity(setIntent);
                    ViewSkinActivity.this.finish();
                }
            });
            alertDialog.setTitle("Create Skin");



            alertDialog.show();







            return true;
        }
        if (id == R.id.action_delete_skin) {
            deleteSkin();
            return true;
        }

        // The up arrow takes the same route as the back key, so it also respects the custom or
        // built-in destination.
        if (id == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
