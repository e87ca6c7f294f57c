/*
 * Tests the skin catalogue under Robolectric: MainActivity's paged grid and tap handling, that
 * every bundled skin resource decodes at 64x64, and GridAdapter's render cache. The cache tests
 * make AsyncTask background work run inline, so a render is shown once the main looper idles.
 * Until then an item shows adapter.steveRender, so comparing the displayed bitmap with it tells a
 * render served from cache apart from one still pending.
 */
package com.valnevan.skinsforminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsSkinsPagesOnScrollAndOpensTapped() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        shadowOf(Looper.getMainLooper()).idle();
        // The first page holds 52 items.
        assertEquals(52, grid.getAdapter().getCount());
        View third = grid.getChildAt(2);
        // Child 2 is the third item and carries the third skin's name.
        assertEquals(Skins.values()[2].getName(), ((TextView) third.findViewById(R.id.textView)).getText().toString());

        // Selecting the last loaded item puts the end on screen, and the scroll listener adds a
        // page: 52 + 52 = 104.
        grid.setSelection(51);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(104, grid.getAdapter().getCount());

        // Back at the top, child 2 is again position 2, so the click below opens the third skin.
        grid.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewSkinActivity.class.getName(), started.getComponent().getClassName());
        // The tapped enum value comes back as the Serializable SKIN extra.
        assertEquals(Skins.values()[2], started.getSerializableExtra("SKIN"));
    }

    @Test
    public void everyCatalogueSkinDecodes() {
        List<Integer> resources = new ArrayList<>();
        for (Skins s : Skins.values()) resources.add(s.getResourceID());
        for (Skins1 s : Skins1.values()) resources.add(s.getResourceID());
        for (Skins2 s : Skins2.values()) resources.add(s.getResourceID());
        for (Skins3 s : Skins3.values()) resources.add(s.getResourceID());
        // The total across the four catalogue enums; resizing any of them changes this count.
        assertEquals(2766, resources.size());
        for (int id : resources) {
            Bitmap skin = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getResources().openRawResource(id));
            // Each resource has to decode to a 64x64 image.
            assertEquals(64, skin.getWidth());
            assertEquals(64, skin.getHeight());
        }
    }

    @Test
    public void updateShowsNewListAndRemovedRenderIsRenderedAgain() {
        // AsyncTask background work now runs on the calling thread, and its result is delivered
        // when the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Context context = RuntimeEnvironment.getApplication();
        GridAdapter adapter = new GridAdapter(context, Arrays.asList(Skins.values()), LayoutInflater.from(context));
        FrameLayout parent = new FrameLayout(context);

        List<Skins> newList = Arrays.asList(Skins.SKIN_5, Skins.SKIN_9);
        // update replaces the whole list, so the adapter now counts just these two.
        adapter.update(newList);
        assertEquals(2, adapter.getCount());
        View view = adapter.getView(1, null, parent);
        // Position 1 is SKIN_9, whose name is "Portal".
        assertEquals("Portal", ((TextView) view.findViewById(R.id.textView)).getText().toString());
        ImageView image = (ImageView) view.findViewById(R.id.imageView);
        // Before its render finishes, the item shows the shared Steve placeholder.
        assertSame(adapter.steveRender, ((BitmapDrawable) image.getDrawable()).getBitmap());

        shadowOf(Looper.getMainLooper()).idle();
        Bitmap render = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Idling delivers the finished render in place of the placeholder.
        assertNotSame(adapter.steveRender, render);
        adapter.getView(1, view, parent);
        // A second getView finds the render in the cache and shows it at once, with no new task.
        assertSame(render, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // Dropping SKIN_9 from the cache makes the next getView fall back to the placeholder and
        // render it again.
        adapter.removeItemsFromCache(Arrays.asList(Skins.SKIN_9));
        adapter.getView(1, view, parent);
        assertSame(adapter.steveRender, ((BitmapDrawable) image.getDrawable()).getBitmap());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(adapter.steveRender, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void renderLeavingCacheByDeleteOrSizeLimitIsRenderedAgain() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Context context = RuntimeEnvironment.getApplication();
        // A 1 MB memory class gives 128 KB of cache: 64 renders of 16x32 ARGB, 2 KB each.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(1);
        // 65 skins, one more than the 64 renders the 128 KB cache holds.
        GridAdapter adapter = new GridAdapter(context, Arrays.asList(Skins.values()).subList(0, 65), LayoutInflater.from(context));
        FrameLayout parent = new FrameLayout(context);
        View first = adapter.getView(0, null, parent);
        ImageView image = (ImageView) first.findViewById(R.id.imageView);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(adapter.steveRender, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // After deleteCache, position 0 has to be rendered again, not served from the cache.
        adapter.deleteCache();
        adapter.getView(0, first, parent);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("rendered again after deleteCache", adapter.steveRender, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // Rendering positions 1 to 64 adds 64 more renders to a cache that holds 64, so one entry
        // must go; the assertions below show it is position 0.
        for (int i = 1; i < 65; i++) adapter.getView(i, null, parent);
        shadowOf(Looper.getMainLooper()).idle();
        adapter.getView(0, first, parent);
        // With its render evicted, position 0 shows the placeholder until a new render completes.
        assertSame("evicted by the 65th render", adapter.steveRender, ((BitmapDrawable) image.getDrawable()).getBitmap());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("rendered again after eviction", adapter.steveRender, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
