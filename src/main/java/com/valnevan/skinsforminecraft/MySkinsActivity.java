/*
 * Shows the user's saved custom skins in a grid and applies edits handed back through the
 * launching intent. On creation it reads the intent extras, saves any replaced bitmap, deletion or
 * rename through CustomSkinsFile, then reloads the list and builds a GridAdapter from three
 * parallel lists of bitmap, name and ID. Tapping a cell opens ViewSkinActivity with that skin and
 * its ID and finishes this activity. The floating button, or a CREATE_SKIN extra, opens a dialog
 * that appends a new skin, saves the list and rebuilds the grid. Back and the Up arrow both go to
 * MainActivity.
 */
package com.valnevan.skinsforminecraft;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer callback only swaps fragments into R.id.container; the grid and the create
 * dialog are handled by the activity itself.
 */
public class MySkinsActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Holds the launching intent, read once in onCreate for its edit extras.
     */
    private Intent intent;
    private GridView gridView;
    /**
     * Replaced each time a skin is added, and set on gridView right after, so gridViewPressed
     * reads the adapter whose lists match the grid on screen.
     */
    private GridAdapter gridAdapter;

    /**
     * Sends the tapped skin's bitmap and its custom ID to ViewSkinActivity; position indexes the
     * adapter's parallel lists, so both extras belong to the same skin. This activity then
     * finishes, so coming back needs a fresh launch whose onCreate reads the extras again.
     */
    public void gridViewPressed(int position){
        Log.i("Test", "Pressed");
        Intent intent = new Intent(MySkinsActivity.this,ViewSkinActivity.class);
        intent.putExtra("CUSTOM_SKIN",gridAdapter.skins.get(position));
        CustomSkinsFile.getSkins();
        int id = gridAdapter.getSkinID(position);
        intent.putExtra("CUSTOM_SKIN_ID",id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_skins);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createSkin(null);
            }
        });

        // Each of the four keys is checked on its own, so one intent can carry several, applied in
        // this order: create, replace bitmap, delete, rename. All edits are saved before the list
        // is read again for the grid below.
        intent = getIntent();
        if(intent != null  && intent.getExtras() != null){
            if(intent.getExtras().containsKey("CREATE_SKIN")){
                // A bitmap passed here opens the create dialog in its already-created mode, where
                // the switch is locked and the bitmap is saved as given.
                createSkin((Bitmap)intent.getExtras().get("CREATE_SKIN"));
            }
            if(intent.getExtras().containsKey("SKIN")){
                //Save the skin
                Bitmap skin = (Bitmap)intent.getExtras().get("SKIN");
                List<CustomSkin> customSkins = CustomSkinsFile.getSkins();
                // SKIN, DELETE_SKIN and RENAME_SKIN all need SKIN_ID; the (int) cast unboxes it.
                // Every entry whose getCustomID() matches gets the new bitmap, and if none match,
                // the list is saved unchanged.
                int id = (int)intent.getExtras().get("SKIN_ID");
                for(int i = 0; i < customSkins.size();i++){
                    CustomSkin customSkin = customSkins.get(i);
                    if(customSkin.getCustomID() == id){
                        customSkin.setSkin(skin);
                    }
                }
                CustomSkinsFile.saveSkins(customSkins);
            }
            if(intent.getExtras().containsKey("DELETE_SKIN")){
                //Delete the skin
                List<CustomSkin> customSkins = CustomSkinsFile.getSkins();
                int id = (int)intent.getExtras().get("SKIN_ID");
                for(int i = 0; i < customSkins.size();i++){
                    CustomSkin customSkin = customSkins.get(i);
                    if(customSkin.getCustomID() == id){
                        customSkins.remove(i);
                    }
                }
                // Written back before the grid is built, so the grid never shows the deleted
                // entry.
                CustomSkinsFile.saveSkins(customSkins);
                Toast.makeText(this,"Deleted Skin",Toast.LENGTH_LONG).show();
                // Shows an Appodeal ad after a delete: Math.random() exceeds 0.1 about nine times
                // in ten, which picks the first argument; otherwise the second is used.
                if(Math.random() >.1){
                    Appodeal.show(this, 1);
                }else{
                    Appodeal.show(this, 128);
                }
            }
            if(intent.getExtras().containsKey("RENAME_SKIN")){
                //Rename the skin
                String newName =  (String) intent.getExtras().get("RENAME_SKIN");
                List<CustomSkin> customSkins = CustomSkinsFile.getSkins();
                int id = (int)intent.getExtras().get("SKIN_ID");
                for(int i = 0; i < customSkins.size();i++){
                    CustomSkin customSkin = customSkins.get(i);
                    if(customSkin.getCustomID() == id){
                        customSkin.setName(newName);
                    }
                }
                // Saved like the other edits, so the new name shows in the grid built below.
                CustomSkinsFile.saveSkins(customSkins);
                Toast.makeText(this,"Renamed Skin Skin",Toast.LENGTH_LONG).show();
            }
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read after the edits above so the grid reflects the saved state rather than the state at
        // launch.
        List<CustomSkin> customSkins = CustomSkinsFile.getSkins();

        List<Bitmap> customSkinBitmaps = new ArrayList<Bitmap>();
        List<String> customSkinNames = new ArrayList<String>();
        List<Integer> customSkinIntegers = new ArrayList<Integer>();

        // Builds three parallel lists; index i in each belongs to the same skin, which the adapter
        // and gridViewPressed rely on to pair bitmap, name and ID.
        for(CustomSkin customSkin : customSkins){
            customSkinBitmaps.add(customSkin.getSkin());
            customSkinNames.add(customSkin.getName());
            customSkinIntegers.add(customSkin.getCustomID());
        }

        gridView = (GridView) findViewById(R.id.gridView);
        gridAdapter = new GridAdapter(this, customSkinBitmaps,customSkinNames,customSkinIntegers,getLayoutInflater());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View v, int position, long id) {
                // create and start new activity
                gridViewPressed(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sets the layout background when the options menu is created, choosing the portrait or
        // landscape image from the current orientation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // portrait
            Bitmap bg =  BitmapFactory.decodeResource(getResources(), R.raw.background_portrait_3);
            BitmapDrawable background = new BitmapDrawable(bg);
            RelativeLayout layout = (RelativeLayout)findViewById(R.id.my_skins);
            layout.setBackgroundDrawable(background);
        } else {
            // landscape
            Bitmap bg =  BitmapFactory.decodeResource(getResources(), R.raw.background_landscape_3);
            BitmapDrawable background = new BitmapDrawable(bg);
            RelativeLayout layout = (RelativeLayout)findViewById(R.id.my_skins);
            layout.setBackgroundDrawable(background);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onBackPressed () {
        // Back goes to MainActivity instead of the previous screen, and this activity is finished,
        // so it is not left on the back stack.
        Intent setIntent = new Intent(this,MainActivity.class);

        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);

        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The Up arrow enabled in onCreate behaves exactly like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Drawer positions start at zero, while PlaceholderFragment.newInstance is given position
        // + 1.
        fragmentManager.beginTransaction()
                .replace(R.id.container, MainActivity.PlaceholderFragment.newInstance(position + 1))
                .commit();
    }

    /**
     * Opens the create dialog. A null skin means a new skin: the mhf_steve bitmap is loaded for
     * the preview, and on create the switch chooses between the two default resources. A non-null
     * skin is saved as given, with a switch value fixed before the dialog opens.
     */
    public void createSkin(Bitmap skin){
        InputStream is_steve;
        boolean is3PixelSkin;
        boolean isAlreadyCreated = true;
        if(skin == null){
            is_steve = getResources().openRawResource(R.raw.mhf_steve);
            skin = BitmapFactory.decodeStream(is_steve);
            isAlreadyCreated = false;
        }
        // Starts the switch on when SkinRender.isSteveSkin rejects the bitmap; for a passed-in
        // skin this is also the value the switch is locked to and the flag saved with it.
        is3PixelSkin = (!SkinRender.isSteveSkin(skin) );

        final Dialog alertDialog = new Dialog(this,R.style.myTextColor);
        View view = getLayoutInflater().inflate(R.layout.create_skin_dialogue, null);
        alertDialog.setContentView(view);
        Button create = (Button) alertDialog.findViewById(R.id.button);
        final ImageView imageView = (ImageView) alertDialog.findViewById(R.id.imageView);
        final Switch aSwitch = (Switch) alertDialog.findViewById(R.id.switch1);
        final EditText editText = (EditText) alertDialog.findViewById(R.id.editText);

        Bitmap renderImage = SkinRender.renderBody(skin);

        // Each side is enlarged four times with filtering, e.g. a 16×32 render becomes 64×128.
        renderImage = Bitmap.createScaledBitmap(renderImage, renderImage.getWidth()*4, renderImage.getHeight()*4, true);

        imageView.setImageBitmap(renderImage);

        aSwitch.setChecked(is3PixelSkin);

        // skin and isAlreadyCreated are reassigned above, so these final copies are what the
        // anonymous listeners below can capture.
        final boolean isAlreadyCreatedFinal  = isAlreadyCreated;
        final boolean is3PixelSkinFinal = is3PixelSkin;
        final Bitmap skinFinal = skin;

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New skin: the bitmap comes from the mhf_alex or mhf_steve resource chosen by the
                // switch at click time, and that switch value is stored with it.
                if(!isAlreadyCreatedFinal){
                    int skinResourceID;

                    if(aSwitch.isChecked()){
                        skinResourceID = R.raw.mhf_alex;
                    }else{
                        skinResourceID = R.raw.mhf_steve;
                    }

                    InputStream is_skin;

                    is_skin = getResources().openRawResource(skinResourceID);
                    Bitmap skin = BitmapFactory.decodeStream(is_skin);

                    String name = editText.getText().toString();
                    // The ID comes from CustomSkinsFile.getCurrentID(); the full list is loaded,
                    // appended to and written back in one pass.
                    CustomSkin customSkin = new CustomSkin(name,skin,aSwitch.isChecked(),CustomSkinsFile.getCurrentID());

                    List<CustomSkin> customSkins = CustomSkinsFile.getSkins();
                    customSkins.add(customSkin);
                    CustomSkinsFile.saveSkins(customSkins);

                    // Rebuilds the adapter from the saved list, as onCreate does, so the new skin
                    // appears and tapped positions still line up with the lists.
                    List<Bitmap> customSkinBitmaps = new ArrayList<Bitmap>();
                    List<String> customSkinNames = new ArrayList<String>();
                    List<Integer> customSkinIntegers = new ArrayList<Integer>();

                    for(CustomSkin customSkin2 : customSkins){
                        customSkinBitmaps.add(customSkin2.getSkin());
                        customSkinNames.add(customSkin2.getName());
                        customSkinIntegers.add(customSkin2.getCustomID());
                    }

                    gridView = (GridView) findViewById(R.id.gridView);
                    gridAdapter = new GridAdapter(MySkinsActivity.this, customSkinBitmaps,customSkinNames,customSkinIntegers,getLayoutInflater());
                    gridView.setAdapter(gridAdapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View v, int position, long id) {
                            // create and start new activity
                            gridViewPressed(position);
                        }
                    });

                    // Same ad choice as after a delete: the first argument about nine times in
                    // ten.
                    if(Math.random() >.1){
                        Appodeal.show(MySkinsActivity.this, 1);
                    }else{
                        Appodeal.show(MySkinsActivity.this, 128);
                    }

                }else{


                    // Passed-in skin: saved as given, with the flag computed before the dialog
                    // opened, regardless of the switch.
                    String name = editText.getText().toString();
                    CustomSkin customSkin = new CustomSkin(name,skinFinal,is3PixelSkinFinal,CustomSkinsFile.getCurrentID());

                    List<CustomSkin> customSkins = CustomSkinsFile.getSkins();
                    customSkins.add(customSkin);
                    CustomSkinsFile.saveSkins(customSkins);

                    List<Bitmap> customSkinBitmaps = new ArrayList<Bitmap>();
                    List<String> customSkinNames = new ArrayList<String>();
                    List<Integer> customSkinIntegers = new ArrayList<Integer>();

                    for(CustomSkin customSkin2 : customSkins){
                        customSkinBitmaps.add(customSkin2.getSkin());
                        customSkinNames.add(customSkin2.getName());
                        customSkinIntegers.add(customSkin2.getCustomID());
                    }

                    gridView = (GridView) findViewById(R.id.gridView);
                    gridAdapter = new GridAdapter(MySkinsActivity.this, customSkinBitmaps,customSkinNames,customSkinIntegers,getLayoutInflater());
                    gridView.setAdapter(gridAdapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View v, int position, long id) {
                            // create and start new activity
                            gridViewPressed(position);
                        }
                    });

                    if(Math.random() >.1){
                        Appodeal.show(MySkinsActivity.this, 1);
                    }else{
                        Appodeal.show(MySkinsActivity.this, 128);
                    }
                }

                // cancel() rather than dismiss(), so the cancel listener below runs and restores
                // the activity window's dimming.
                alertDialog.cancel();
            }
        });

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With a passed-in skin the switch snaps back to its starting value, so it cannot
                // be changed; the nested setChecked call leaves the state unchanged, so it stops
                // there.
                if(isAlreadyCreatedFinal){
                    aSwitch.setChecked(is3PixelSkinFinal);
                }else{
                    // For a new skin, the preview is redrawn from whichever default resource the
                    // switch now selects, scaled fourfold as before.
                    if(isChecked){
                        InputStream is_alex;
                        is_alex = getResources().openRawResource(R.raw.mhf_alex);
                        Bitmap skin = BitmapFactory.decodeStream(is_alex);

                        Bitmap renderImage = SkinRender.renderBody(skin);

                        renderImage = Bitmap.createScaledBitmap(renderImage, renderImage.getWidth()*4, renderImage.getHeight()*4, true);

                        imageView.setImageBitmap(renderImage);

                    }else{
                        InputStream is_steve;
                        is_steve = getResources().openRawResource(R.raw.mhf_steve);
                        Bitmap skin = BitmapFactory.decodeStream(is_steve);

                        Bitmap renderImage = SkinRender.renderBody(skin);

                        renderImage = Bitmap.createScaledBitmap(renderImage, renderImage.getWidth()*4, renderImage.getHeight()*4, true);

                        imageView.setImageBitmap(renderImage);
                    }
                }
            }
        });

        alertDialog.setTitle("Create Skin");
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        imageView.setImageBitmap(renderImage);

        //Dim lights
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Half-fades and dims the activity's own window and adds the blur flag while the dialog is
        // up; the cancel listener restores alpha 1.0 and dim 0 and clears the flag.
        lp.dimAmount=0.5f;
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // Runs when the create button cancels the dialog and on Back, which cancels a Dialog by
        // default.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.dimAmount=0.0f;
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }
        });
    }

}
