/*
 * An activity that edits one rectangular section of a skin bitmap at a time on a pixel grid, while
 * a 3D renderer shows the whole skin. onCreate reads the skin and its id from the intent, makes
 * the skin mutable and hands it to the renderer; setupPixelGridView then loads the reference Steve
 * texture and starts on section 0 of BODY. Each grid edit reaches a listener that copies the
 * section's pixels back into skin at the section's offset and re-uploads the texture. Picking a
 * part goes through two dialogs, part then face, and ends in setEditingBodyPart, which rebinds the
 * grid, turns the model and hides some parts. Back or Up hands the edited skin and id to
 * ViewSkinActivity.
 */
package com.valnevan.skinsforminecraft;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valnevan.minecraftskinrender.MinecraftSkinRenderer;
import com.valnevan.minecraftskinrender.SkinGLSurfaceView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class EditSkinActivity extends ActionBarActivity
{
    /**
     * Re-found after every setContentView, because re-inflating the layout replaces the view.
     */
    private SkinGLSurfaceView mGLSurfaceView;
    /**
     * Rebuilt on a configuration change around the same skin; its mCharacter is turned and has
     * parts hidden for each face being edited.
     */
    private MinecraftSkinRenderer mRenderer;

    /**
     * Null until setupPixelGridView or onConfigurationChanged looks it up, which is why setColor
     * checks it before use.
     */
    PixelGridView pixelGridView;
    /**
     * The whole skin, edited in place by the grid listeners through setPixel, which is why
     * onCreate converts it to a mutable bitmap.
     */
    Bitmap skin;
    /**
     * Rebuilt by setPalleteColor on every colour change.
     */
    Bitmap colorWheelBitmap;

    /**
     * Decoded in setupPixelGridView and used only to cut menu icons, so both
     * onConfigurationChanged and onCreateOptionsMenu (when hasUpdated is true) need that setup to
     * have run first.
     */
    Bitmap steveBitmap;

    /**
     * Stored by onCreateOptionsMenu and null before that; setupPixelGridView and
     * onConfigurationChanged check it, setEditingBodyPart does not.
     */
    Menu menu;
    MenuItem menuItem;

    /**
     * Section whose rectangle the setupPixelGridView listener writes into and that
     * onCreateOptionsMenu cuts its icon from; setEditingBodyPart reassigns it.
     */
    BodyPartSection bodyPartSection;

    private Tool tool;

    /**
     * Passed back unchanged to ViewSkinActivity in onBackPressed.
     */
    private int skinID;

    /**
     * These three hold the last choice from openBodyDialogue so onConfigurationChanged can replay
     * it; before any choice they are BODY, its section 0 and face 0.
     */
    private BodyPart bodyPartEditing;
    private BodyPartSection bodyPartSectionEditing;
    private int bodyPartEditingI;

    /**
     * Black at start; reapplied after a configuration change and used as the starting colour of
     * the colour dialog.
     */
    int color;

    /**
     * True once the grid is set up; onCreateOptionsMenu runs the full setupPixelGridView while it
     * is false and only refreshes the icon once it is true.
     */
    boolean hasUpdated = false;

    /**
     * Rebuilds the whole screen when the activity handles a configuration change itself:
     * re-inflates the layout, makes a new renderer for the same skin bitmap, then restores colour,
     * tool and the part being edited from the saved fields.
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        hasUpdated = false;
        super.onConfigurationChanged(newConfig);

        setContentView(R.layout.activity_edit_skin);

        mGLSurfaceView = (SkinGLSurfaceView) findViewById(R.id.skinGlSurfaceView);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The flag passed is the negation of isSteveSkin, so it is true for skins that are not
        // Steve-shaped.
        mRenderer = new MinecraftSkinRenderer(this, !SkinRender.isSteveSkin(skin));
        mGLSurfaceView.setRenderer(mRenderer, displayMetrics.density);
        mGLSurfaceView.setZOrderOnTop(true);

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        mRenderer.updateTexture(skin);
        // The 30-degree turn is overwritten at the end of this method, because setEditingBodyPart
        // sets its own rotation for the saved face.
        mRenderer.mCharacter.setYRotation(30);
        mRenderer.mCharacter.SetRunning(false);

        // The menu icon is the part's rectangle cut from the bundled Steve texture, scaled up.
        Bitmap bodyPartSteve = Bitmap.createBitmap(steveBitmap, bodyPartSectionEditing.getStartX(), bodyPartSectionEditing.getStartY(), bodyPartSectionEditing.getWidth(), bodyPartSectionEditing.getHeight());
        // Scaling by 25 with filtering off keeps hard pixel edges; a section 8 pixels wide becomes
        // a 200-pixel icon.
        Bitmap scaled = Bitmap.createScaledBitmap(bodyPartSteve, bodyPartSteve.getWidth()*25, bodyPartSteve.getHeight()*25, false);

        BitmapDrawable background = new BitmapDrawable(scaled);

        // The options menu may not exist yet; onCreateOptionsMenu sets the icon itself once it
        // does.
        if(menu != null)
        {
            menu.getItem(0).setIcon(background);
        }

        if(getSupportActionBar() != null)
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(33, 33, 33)));
        // The action holder gets the same dark grey as the action bar.
        LinearLayout layoutHolder = (LinearLayout) findViewById(R.id.actionHolder);
        layoutHolder.setBackgroundDrawable(new ColorDrawable(Color.rgb(33, 33, 33)));

        pixelGridView = (PixelGridView) findViewById(R.id.editSkin);
        // The new layout holds a new grid view, so it must be wired up again before colour, tool
        // and part are applied to it.
        pixelGridView.setContext(this);

        /**
         *  Sets up the colour picker
         */
        setColor(color);
        // setTool needs pixelGridView assigned and also redraws the highlight on the new layout's
        // buttons.
        setTool(tool);

        // Rebinds the grid to the saved section and reapplies the rotation and hidden parts for
        // that face.
        setEditingBodyPart(bodyPartEditing, bodyPartSectionEditing, bodyPartEditingI);

        hasUpdated = true;
    }

    /**
     * Sends the edited skin bitmap and its id as extras to ViewSkinActivity in a new task and
     * finishes this activity; the Up button in onOptionsItemSelected also comes here.
     */
    public void onBackPressed()
    {
        Intent i = new Intent(this, ViewSkinActivity.class);
        i.putExtra("CUSTOM_SKIN", skin);
        i.putExtra("CUSTOM_SKIN_ID", skinID);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Builds the palette button image: a transparent ARGB_8888 bitmap the size of ic_pallete whose
     * inner square, 10% in from each edge and 80% wide and high, is filled with the colour.
     * Despite their names, widthEnd and heightEnd are sizes; for a 100x100 icon, startX is 10 and
     * widthEnd is 80, so columns 10 through 89 are filled.
     */
    public void setPalleteColor(int color)
    {
        colorWheelBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_pallete);
        Bitmap newBitmap = Bitmap.createBitmap(colorWheelBitmap.getWidth(), colorWheelBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        int widthEnd = (int)(newBitmap.getWidth() * 0.8);
        int heightEnd = (int)(newBitmap.getHeight() * 0.8);
        int startX = (int)(newBitmap.getWidth() * 0.1);
        int startY = (int)(newBitmap.getHeight() * 0.1);

        for(int i = startX; i < startX+widthEnd; i++)
        {
            for(int j = startY; j < startY+heightEnd; j++)
            {
                newBitmap.setPixel(i, j, color);
                // Below Jelly Bean, every non-zero pixel of the palette icon is copied over the
                // fill, so the icon is drawn on top of the colour; from Jelly Bean on, the fill
                // stays plain.
                if(colorWheelBitmap.getPixel(i, j) != 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                {
                    newBitmap.setPixel(i, j, colorWheelBitmap.getPixel(i, j));
                }
            }
        }

        // The white frame reaches 5 pixels past the filled square on each side.
        int borderWidth = 5;
        colorWheelBitmap = addWhiteBorder(newBitmap, borderWidth, startX, startY, widthEnd, heightEnd);

        ImageButton colorWheel = (ImageButton) findViewById(R.id.imageButton5);
        // From Jelly Bean the image is set as the button background; older versions set it as the
        // button image.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            colorWheel.setBackground(new BitmapDrawable(colorWheelBitmap));
        else
            colorWheel.setImageBitmap(colorWheelBitmap);
    }

    /**
     * Draws a white rectangle that reaches borderSize past the filled area on every side, then
     * draws bmp over it, so white shows only in the frame around the opaque fill. With startX 10,
     * widthEnd 80 and borderSize 5, the rectangle spans x 5 to 95.
     */
    public Bitmap addWhiteBorder(Bitmap bmp, int borderSize, int startX, int startY, int widthEnd, int heightEnd)
    {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp);
        Canvas canvas = new Canvas(bmpWithBorder);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(startX - borderSize, startY - borderSize, widthEnd + borderSize + startX, heightEnd + startY + borderSize, paint);
        canvas.drawBitmap(bmp, 0, 0, null);
        return bmpWithBorder;
    }

    /**
     * Needs the SKIN and SKIN_ID extras: a missing bundle or missing SKIN_ID throws
     * NullPointerException, the second because the cast unboxes a null Integer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        hasUpdated = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_skin);

        color = Color.BLACK;
        tool = Tool.PENCIL;

        mGLSurfaceView = (SkinGLSurfaceView) findViewById(R.id.skinGlSurfaceView);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        Bundle extras = getIntent().getExtras();
        skin = (Bitmap) extras.get("SKIN");
        // The id is only stored here and handed back in onBackPressed.
        skinID = (int) extras.get("SKIN_ID");


        mRenderer = new MinecraftSkinRenderer(this, !SkinRender.isSteveSkin(skin));
        mGLSurfaceView.setRenderer(mRenderer, displayMetrics.density);
        mGLSurfaceView.setZOrderOnTop(true);
        // pixelGridView is still null here, so only the palette button is updated.
        setColor(Color.BLACK);

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The grid listeners write to skin with setPixel, which needs a mutable bitmap; the
        // renderer above was created with the skin before conversion.
        skin = SkinRender.convertToMutable(skin);

        mRenderer.updateTexture(skin);
        mRenderer.mCharacter.setYRotation(30);
        mRenderer.mCharacter.SetRunning(false);

        // Also sets up the grid, colour and pencil tool, and sets hasUpdated to true.
        setupPixelGridView();

        // With the flag false again, the first onCreateOptionsMenu call runs setupPixelGridView a
        // second time, now with menu set, so the icon gets applied.
        hasUpdated = false;
    }

    /**
     * Stores the colour, rebuilds the palette button and passes the colour to the grid when one
     * exists.
     */
    public void setColor(int newcolor)
    {
        color = newcolor;
        setPalleteColor(newcolor);

        if(pixelGridView != null)
            pixelGridView.setColor(newcolor);
    }

    /**
     * Needs pixelGridView set. Highlights the chosen tool's button in grey 57,57,57 and clears the
     * other two with background resource 0; a Tool value other than these three leaves the
     * highlights as they were.
     */
    public void setTool(Tool newTool)
    {
        tool = newTool;
        pixelGridView.setTool(newTool);

        if(newTool == Tool.PENCIL)
        {
            ImageButton pencil = (ImageButton) findViewById(R.id.imageButton4);
            ImageButton eraser = (ImageButton) findViewById(R.id.imageButton2);
            ImageButton colorPicker = (ImageButton) findViewById(R.id.imageButton);

            pencil.setBackgroundColor(Color.rgb(57, 57, 57));
            colorPicker.setBackgroundResource(0);
            eraser.setBackgroundResource(0);
        }

        if(newTool == Tool.ERASER)
        {
            ImageButton pencil = (ImageButton) findViewById(R.id.imageButton4);
            ImageButton eraser = (ImageButton) findViewById(R.id.imageButton2);
            ImageButton colorPicker = (ImageButton) findViewById(R.id.imageButton);

            colorPicker.setBackgroundResource(0);
            eraser.setBackgroundColor(Color.rgb(57, 57, 57));
            pencil.setBackgroundResource(0);
        }

        if(newTool == Tool.COLOR_PICKER)
        {
            ImageButton pencil = (ImageButton) findViewById(R.id.imageButton4);
            ImageButton eraser = (ImageButton) findViewById(R.id.imageButton2);
            ImageButton colorPicker = (ImageButton) findViewById(R.id.imageButton);

            colorPicker.setBackgroundColor(Color.rgb(57, 57, 57));
            eraser.setBackgroundResource(0);
            pencil.setBackgroundResource(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_skin, menu);
        // Item 0 is the one whose icon shows the section being edited.
        menuItem = menu.getItem(0);
        this.menu = menu;

        // Before setup this runs the full setupPixelGridView; after it, only the icon is cut from
        // steveBitmap at bodyPartSection.
        if(!hasUpdated)
            setupPixelGridView();
        else
        {
            Bitmap bodyPartSteve = Bitmap.createBitmap(steveBitmap, bodyPartSection.getStartX(), bodyPartSection.getStartY(), bodyPartSection.getWidth(), bodyPartSection.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bodyPartSteve, bodyPartSteve.getWidth()*25, bodyPartSteve.getHeight()*25, false);

            BitmapDrawable background = new BitmapDrawable(scaled);
            menu.getItem(0).setIcon(background);

        }
        return true;
    }

    /**
     * Resets editing to section 0 of BODY with black and the pencil, and loads the Steve texture
     * that other methods cut icons from. The grid bitmap is cut from skin at the BodySkin.FRONT
     * rectangle, while the listener writes at bodyPartSection.
     */
    public void setupPixelGridView()
    {
        InputStream isSteve = getResources().openRawResource(R.raw.mhf_stevefull);
        steveBitmap = BitmapFactory.decodeStream(isSteve);

        Bitmap bodyPart = Bitmap.createBitmap(skin, BodyPart.BodySkin.FRONT.getStartX(), BodyPart.BodySkin.FRONT.getStartY(), BodyPart.BodySkin.FRONT.getWidth(), BodyPart.BodySkin.FRONT.getHeight());
        Bitmap bodyPartSteve = Bitmap.createBitmap(steveBitmap, BodyPart.BodySkin.FRONT.getStartX(), BodyPart.BodySkin.FRONT.getStartY(), BodyPart.BodySkin.FRONT.getWidth(), BodyPart.BodySkin.FRONT.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(bodyPartSteve, bodyPartSteve.getWidth()*25, bodyPartSteve.getHeight()*25, false);

        BitmapDrawable background = new BitmapDrawable(scaled);

        if(menu != null)
        {
            menu.getItem(0).setIcon(background);
        }

        bodyPartSection = BodyPart.BODY.getBodyPartSection(0);
        bodyPartEditing = BodyPart.BODY;
        bodyPartSectionEditing = bodyPartSection;

        // The screen background is chosen by the current orientation.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.raw.background_portrait_3);
            BitmapDrawable newbg = new BitmapDrawable(bitmap);
            LinearLayout layout = (LinearLayout) findViewById(R.id.main);
            layout.setBackgroundDrawable(newbg);
        }
        else
        {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.raw.background_landscape_3);
            BitmapDrawable newbg = new BitmapDrawable(bitmap);
            LinearLayout layout = (LinearLayout) findViewById(R.id.main);
            layout.setBackgroundDrawable(newbg);
        }

        if(getSupportActionBar() != null)
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(33, 33, 33)));
        LinearLayout layoutHolder = (LinearLayout) findViewById(R.id.actionHolder);
        layoutHolder.setBackgroundDrawable(new ColorDrawable(Color.rgb(33, 33, 33)));

        pixelGridView = (PixelGridView) findViewById(R.id.editSkin);
        pixelGridView.setContext(this);
        // The listener reads bodyPartSection each time it fires, so it writes wherever that field
        // points at that moment.
        pixelGridView.setup(bodyPart, new PixelGridUpdateListener()
        {
            @Override
            public void skinUpdated(Bitmap bitmap)
            {
                // Copies every grid pixel back at the section's offset; with a section starting at
                // (20, 20), grid pixel (2, 3) lands on skin pixel (22, 23). The texture is then
                // re-uploaded so the model shows the edit.
                for(int i = 0; i < bitmap.getWidth(); i++)
                {
                    for(int j = 0; j < bitmap.getHeight(); j++)
                    {
                        skin.setPixel(bodyPartSection.getStartX() + i, bodyPartSection.getStartY() + j, bitmap.getPixel(i, j));
                    }
                }
                mRenderer.updateTexture(skin);
            }
        });

        /**
         *  Sets up the colour picker
         */
        setColor(Color.BLACK);

        // Set before setTool, which uses the pixelGridView assigned above.
        hasUpdated = true;

        setTool(Tool.PENCIL);
    }

    /**
     * Cuts the chosen section from skin, binds it to the grid with a listener that writes back to
     * that section, and turns the model for face index i: 0 gives Y 0, 1 Y 90, 2 Y 180, 3 Y 270, 4
     * X 60, and any other value X -60. For some parts, each angle also hides a fixed set of other
     * parts.
     */
    public void setEditingBodyPart(BodyPart bodyPart, final BodyPartSection bodySkin, int i)
    {
        Bitmap bodyPartBmp = Bitmap.createBitmap(skin, bodySkin.getStartX(), bodySkin.getStartY(), bodySkin.getWidth(), bodySkin.getHeight());
        pixelGridView.setup(bodyPartBmp, new PixelGridUpdateListener()
        {
            @Override
            public void skinUpdated(Bitmap bitmap)
            {
                for(int i = 0; i < bitmap.getWidth(); i++)
                {
                    for(int j = 0; j < bitmap.getHeight(); j++)
                    {
                        // Uses the final bodySkin captured here, not the field, so this listener
                        // keeps writing to the section it was created for.
                        skin.setPixel(bodySkin.getStartX() + i, bodySkin.getStartY() + j, bitmap.getPixel(i, j));
                    }
                }
                mRenderer.updateTexture(skin);
            }
        });

        // Shows every part first, so parts hidden for an earlier choice do not stay hidden.
        mRenderer.mCharacter.showAllBodyParts();
        if(i == 0)
        {
            mRenderer.mCharacter.setYRotation(0);
            mRenderer.mCharacter.setXRotation(0);
        }
        else if(i == 1)
        {
            mRenderer.mCharacter.setYRotation(90);
            mRenderer.mCharacter.setXRotation(0);

            // At 90 degrees, editing BODY or JACKET hides the right arm and right sleeve.
            if(bodyPart == BodyPart.BODY || bodyPart == BodyPart.JACKET)
            {
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_ARM);
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_SLEEVE);
            }
            if(bodyPart == BodyPart.LEFT_ARM || bodyPart == BodyPart.LEFT_SLEEVE)
            {
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_ARM);
                mRenderer.mCharacter.hideBodyPart(BodyPart.BODY);
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_SLEEVE);
                mRenderer.mCharacter.hideBodyPart(BodyPart.JACKET);
            }
            if(bodyPart == BodyPart.LEFT_LEG || bodyPart == BodyPart.LEFT_LEG_OVERLAY)
            {
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG);
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG_OVERLAY);
            }
        }
        else if(i == 2)
        {
            mRenderer.mCharacter.setYRotation(180);
            mRenderer.mCharacter.setXRotation(0);
        }
        else if(i == 3)
        {
            mRenderer.mCharacter.setYRotation(270);
            mRenderer.mCharacter.setXRotation(0);

            if(bodyPart == BodyPart.BODY || bodyPart == BodyPart.JACKET)
            {
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_ARM);
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_SLEEVE);
            }
            if(bodyPart == BodyPart.RIGHT_ARM || bodyPart == BodyPart.RIGHT_SLEEVE)
            {
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_ARM);
                mRenderer.mCharacter.hideBodyPart(BodyPart.BODY);
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_SLEEVE);
                mRenderer.mCharacter.hideBodyPart(BodyPart.JACKET);
            }
            if(bodyPart == BodyPart.RIGHT_LEG || bodyPart == BodyPart.RIGHT_LEG_OVERLAY)
            {
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG);
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG_OVERLAY);
            }
        }
        else if(i == 4)
        {
            mRenderer.mCharacter.setYRotation(0);
            mRenderer.mCharacter.setXRotation(60);

            // At X 60, editing any leg part hides the body, head and arm parts with their
            // overlays.
            if(bodyPart == BodyPart.RIGHT_LEG || bodyPart == BodyPart.RIGHT_LEG_OVERLAY || bodyPart == BodyPart.LEFT_LEG || bodyPart == BodyPart.LEFT_LEG_OVERLAY)
            {
                mRenderer.mCharacter.hideBodyPart(BodyPart.BODY);
                mRenderer.mCharacter.hideBodyPart(BodyPart.JACKET);
                mRenderer.mCharacter.hideBodyPart(BodyPart.HEAD);
                mRenderer.mCharacter.hideBodyPart(BodyPart.HAT);
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_ARM);
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_ARM);
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_SLEEVE);
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_SLEEVE);
            }
            if(bodyPart == BodyPart.BODY || bodyPart == BodyPart.JACKET)
            {
                mRenderer.mCharacter.hideBodyPart(BodyPart.HEAD);
                mRenderer.mCharacter.hideBodyPart(BodyPart.HAT);
            }
        }
        else
        {
            mRenderer.mCharacter.setYRotation(0);
            mRenderer.mCharacter.setXRotation(-60);

            if(bodyPart == BodyPart.BODY || bodyPart == BodyPart.JACKET)
            {
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG);
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG);
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG_OVERLAY);
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG_OVERLAY);
            }
            if(bodyPart == BodyPart.HEAD || bodyPart == BodyPart.HAT)
            {
                mRenderer.mCharacter.hideBodyPart(BodyPart.BODY);
                mRenderer.mCharacter.hideBodyPart(BodyPart.JACKET);
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG);
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG);
                mRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG_OVERLAY);
                mRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG_OVERLAY);
            }
        }

        // The icon here comes from the user's skin section, scaled 25 times like the other icons.
        Bitmap scaled = Bitmap.createScaledBitmap(bodyPartBmp, bodyPartBmp.getWidth()*25, bodyPartBmp.getHeight()*25, false);

        BitmapDrawable background = new BitmapDrawable(scaled);
        menuItem.setIcon(background);

        // invalidateOptionsMenu makes onCreateOptionsMenu run again, which cuts the icon from
        // steveBitmap at this section; the next line sets the icon on the current menu right away,
        // and menu must not be null here.
        bodyPartSection = bodyPart.getBodyPartSection(i);
        invalidateOptionsMenu();
        menu.getItem(0).setIcon(background);
    }

    /**
     * Lists the HeadSkin display names for every part, so the clicked position is used as the face
     * index, both for the section and for setEditingBodyPart. For skins that are not Steve-shaped,
     * the four arm and sleeve parts take their section from the Alex enums at the same position.
     * The choice is saved after applying it so onConfigurationChanged can replay it.
     */
    public void openBodyDialogue(final BodyPart bodyPart)
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.choose_body_part_dialogue);
        dialog.setTitle("Choose Body Part");

        ListView listView = (ListView) dialog.findViewById(R.id.listView);

        List<String> values = new ArrayList<>();
        for(BodyPart.HeadSkin bPart : BodyPart.HeadSkin.values())
        {
            values.add(bPart.getDisplayName());
        }

        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, values);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(SkinRender.isSteveSkin(skin))
                {
                    BodyPartSection section = bodyPart.getBodyPartSection(position);
                    setEditingBodyPart(bodyPart, section, position);
                    bodyPartEditing = bodyPart;
                    bodyPartSectionEditing = section;
                    bodyPartEditingI = position;
                }
                else
                {
                    BodyPartSection section = bodyPart.getBodyPartSection(position);
                    if(bodyPart == BodyPart.LEFT_ARM)
                        section = BodyPart.AlexLeftArmSkin.values()[position].getBodyPartSection();
                    if(bodyPart == BodyPart.RIGHT_ARM)
                        section = BodyPart.AlexRightArmSkin.values()[position].getBodyPartSection();
                    if(bodyPart == BodyPart.LEFT_SLEEVE)
                        section = BodyPart.AlexLeftSleeveSkin.values()[position].getBodyPartSection();
                    if(bodyPart == BodyPart.RIGHT_SLEEVE)
                        section = BodyPart.AlexRightSleeveSkin.values()[position].getBodyPartSection();
                    setEditingBodyPart(bodyPart, section, position);
                    bodyPartEditing = bodyPart;
                    bodyPartSectionEditing = section;
                    bodyPartEditingI = position;
                }

                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Lists every BodyPart by display name and turns the clicked name back into a constant name:
     * upper case, spaces to underscores, BODY_OVERLAY to JACKET and ARM_OVERLAY to SLEEVE. For
     * example "Left Arm Overlay" gives LEFT_ARM_OVERLAY and then LEFT_SLEEVE. valueOf throws
     * IllegalArgumentException if the result names no constant.
     */
    public void openBodyMainDialogue()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.choose_body_part_dialogue);
        dialog.setTitle("Choose Body Part");

        ListView listView = (ListView) dialog.findViewById(R.id.listView);

        List<String> values = new ArrayList<>();
        for(BodyPart bodyPart : BodyPart.values())
        {
            values.add(bodyPart.getDisplayName());
        }

        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, values);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String item = (String)parent.getItemAtPosition(position);
                item = item.toUpperCase().replace(' ', '_').replace("BODY_OVERLAY", "JACKET").replace("ARM_OVERLAY", "SLEEVE");
                BodyPart part = BodyPart.valueOf(item);
                // Opens the face dialog, then closes this one.
                openBodyDialogue(part);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Click handlers like this one take the clicked View, as layout onClick handlers require.
     */
    public void eraserPicked(View view)
    {
        setTool(Tool.ERASER);
    }

    public void pencilPicked(View view)
    {
        setTool(Tool.PENCIL);
    }

    /**
     * Opens the colour dialog starting from the current colour; OK applies the picked colour
     * through setColor and cancel keeps the old one. The listener's color parameter hides the
     * field of the same name.
     */
    public void pickColor(View view)
    {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(EditSkinActivity.this, color, new AmbilWarnaDialog.OnAmbilWarnaListener()
        {
            @Override
            public void onCancel(AmbilWarnaDialog dialog)
            {
                // leave blank
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color)
            {
                setColor(color);
            }
        });
        dialog.show();
    }

    public void colorPickerPicked(View view)
    {
        setTool(Tool.COLOR_PICKER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        boolean toReturn = true;

        if(id == R.id.action_change_body_part)
            openBodyMainDialogue();

        else if(id == android.R.id.home)
            onBackPressed();

        else
            toReturn = super.onOptionsItemSelected(item);

        return toReturn;
    }
}
