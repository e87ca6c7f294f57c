/*
 * Backs a grid of skins in which each cell shows a name and a body render of the skin, made in the
 * background by AsyncRenderLoader and kept in an LRU cache sized to an eighth of the app's memory
 * class. Until a cell's render is cached, the cell shows a render of the default Steve skin, made
 * once by setupSteve. Renders are keyed by resource ID when the adapter was built from a Skins
 * list, and by position otherwise. alreadyGrabbingImages, which the cache's removal hook also
 * edits, keeps one key from being rendered twice. getCount returns currentAmount, which the Skins
 * constructor caps at 52 and addMore raises in steps of 52.
 */
package com.valnevan.skinsforminecraft;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    private Context mContext;
    LayoutInflater mInflater;
    Bitmap steveRender;
    /**
     * Full skin textures in the same order as skinNames; getView renders from these by position.
     */
    List<Bitmap> skins;
    List<String> skinNames;
    /**
     * Filled only by the five-argument constructor, so getSkinID works only with that one.
     */
    List<Integer> skinNumbers;
    ImageLoader imageLoader;
    private LruCache<String, Bitmap> cache;
    /**
     * Keys with a render started or finished; synchronized because the cache's removal hook may
     * change it from the render thread.
     */
    List<String> alreadyGrabbingImages;
    /**
     * When non-null, cache keys are resource IDs; when null, they are positions.
     */
    List<Skins> skinEnum;
    /**
     * Number of cells the grid shows, never more than skins.size().
     */
    int currentAmount;
    final DisplayMetrics displayMetrics = new DisplayMetrics();

    public GridAdapter(Context c, List<Skins> skinEnum, LayoutInflater mInflater) {
        mContext = c;

        imageLoader = ImageLoader.getInstance();

        List<Bitmap> skins = new ArrayList<>();
        List<String> skinNames = new ArrayList<>();
        for (Skins s : skinEnum) {
            InputStream isSkin = c.getResources().openRawResource(s.getResourceID());
            skins.add(BitmapFactory.decodeStream(isSkin));
            skinNames.add(s.getName());
        }

        this.skins = skins;

        this.skinNames = skinNames;
        this.mInflater = mInflater;
        this.skinEnum = skinEnum;
        final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        // getMemoryClass is in MB, so multiplying by 1024 gives KB; e.g. 64 MB gives 65536 KB and
        // an 8192 KB cache.
        final int memClass = am.getMemoryClass() * 1024;

        // Cache limit: 1/8th of the memory class, in KB.
        final int limitKb = memClass / 8;

        cache = new RenderCache(limitKb);

        setupSteve();

        alreadyGrabbingImages = Collections.synchronizedList(new ArrayList<String>());

        // Large lists show their first 52 skins and grow only through addMore; e.g. 100 skins
        // start with 52 cells.
        if (skins.size() > 51) {
            currentAmount = 52;
        } else {
            currentAmount = skins.size();
        }

    }

    public GridAdapter(Context c, List<Bitmap> skins, List<String> skinNames, LayoutInflater mInflater) {
        mContext = c;
        this.skins = skins;
        this.skinNames = skinNames;
        this.mInflater = mInflater;

        imageLoader = ImageLoader.getInstance();

        final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        final int memClass = am.getMemoryClass() * 1024;

        // Cache limit: 1/8th of the memory class, in KB.
        final int limitKb = memClass / 8;

        cache = new RenderCache(limitKb);

        setupSteve();

        alreadyGrabbingImages = Collections.synchronizedList(new ArrayList<String>());

        currentAmount = skins.size();
    }

    public GridAdapter(Context c, List<Bitmap> skins, List<String> skinNames, List<Integer> skinNumbers, LayoutInflater mInflater) {
        mContext = c;
        this.skins = skins;
        this.skinNames = skinNames;
        this.skinNumbers = skinNumbers;
        this.mInflater = mInflater;

        imageLoader = ImageLoader.getInstance();

        final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        final int memClass = am.getMemoryClass() * 1024;

        // Cache limit: 1/8th of the memory class, in KB.
        final int limitKb = memClass / 8;

        cache = new RenderCache(limitKb);

        setupSteve();

        alreadyGrabbingImages = Collections.synchronizedList(new ArrayList<String>());

        currentAmount = skins.size();
    }

    public void deleteCache() {
        cache.evictAll();
    }

    public void addMore() {
        // Grows by 52 without passing the list's end; e.g. 52 of 100 becomes 100, not 104.
        if (currentAmount + 52 > skins.size()) {
            currentAmount = skins.size();
        } else {
            currentAmount += 52;
        }
    }

    public void setupSteve() {
        InputStream isSteve = mContext.getResources().openRawResource(R.raw.mhf_steve);
        Bitmap fullSkin = BitmapFactory.decodeStream(isSteve);
        // Rendered once per adapter and shown in every cell whose own render isn't cached yet.
        Bitmap renderImage = SkinRender.renderBody(fullSkin);
        int width = renderImage.getWidth();
        int height = renderImage.getHeight();
        // Scaling to the render's own width and height gives a copy of the same size.
        steveRender = Bitmap.createScaledBitmap(renderImage, width, height, true);
    }

    public int getSkinID(int position) {
        return skinNumbers.get(position);
    }

    @Override
    public int getCount() {
        return currentAmount;
    }

    /**
     * Decodes every texture of the new list up front and shows all of it, without the 52 cap;
     * cached renders stay valid because they are keyed by resource ID.
     */
    public void update(List<Skins> newSkinsList) {
        List<Bitmap> skins = new ArrayList<>();
        List<String> skinNames = new ArrayList<>();
        for (Skins s : newSkinsList) {
            InputStream isSkin = mContext.getResources().openRawResource(s.getResourceID());
            skins.add(BitmapFactory.decodeStream(isSkin));
            skinNames.add(s.getName());
        }

        this.skins = skins;

        this.skinNames = skinNames;
        skinEnum = newSkinsList;
        currentAmount = newSkinsList.size();
    }

    public void removeItemsFromCache(List<Skins> skinsToRemove) {
        for (Skins s : skinsToRemove) {
            // Recycling frees the render's pixels right away, and removing the entry runs
            // entryRemoved, which clears the key so the skin can be rendered again.
            if (cache.get(s.getResourceID() + "") != null) {
                Bitmap b = cache.get(s.getResourceID() + "");
                b.recycle();
                cache.remove(s.getResourceID() + "");
                Log.i("SKIN_FOR_MINECRAFT", "Deleted Skin from Cache: " + s.getName());
            }
        }
    }

    /**
     * Counts its limit in kilobytes of renders. A key whose render leaves the cache, evicted or
     * deleted, may be rendered again; renders are put from the render thread.
     */
    private class RenderCache extends LruCache<String, Bitmap> {
        RenderCache(int maxSizeKb) {
            super(maxSizeKb);
        }

        @Override
        protected int sizeOf(String key, Bitmap render) {
            // Counts in KB to match the limit; e.g. a 200x400 ARGB_8888 render is 320000 bytes, or
            // 312 KB.
            return render.getByteCount() / 1024;
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldRender, Bitmap newRender) {
            // LruCache calls this on eviction, on remove and when put replaces an entry, so in all
            // three cases the key is cleared.
            alreadyGrabbingImages.remove(key);
        }
    }

    @Override
    public Object getItem(int position) {
        return skins.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports 0 as its ID.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        TextView textView;
        Bitmap bitmap;
        // The child views are stored as tags on the new cell, so a recycled cell reaches them
        // without findViewById.
        if (convertView == null && parent != null) {
            convertView = mInflater.inflate(R.layout.grid_view_item, parent, false);
            convertView.setTag(R.id.imageView, convertView.findViewById(R.id.imageView));
            convertView.setTag(R.id.textView, convertView.findViewById(R.id.textView));
        }
        assert convertView != null;
        imageView = (ImageView) convertView.getTag(R.id.imageView);
        textView = (TextView) convertView.getTag(R.id.textView);

        bitmap = skins.get(position);
        if (skinEnum != null) {
            int i = skinEnum.get(position).getResourceID();
            // The tag names the key this view shows now, and it is replaced when a recycled view
            // is bound to another cell.
            imageView.setTag(i + "");
            if (cache.get(i + "") != null) {
                if (imageView != null) {
                    imageView.setImageBitmap(cache.get(i + ""));
                }
            } else {
                // Starts at most one render per key; the key stays in this list until its render
                // leaves the cache.
                if (!alreadyGrabbingImages.contains(i + "")) {
                    // The loader receives the same cache and key that this method checks, so a
                    // finished render is found on a later call.
                    new AsyncRenderLoader(bitmap, imageView, cache, i + "", mContext).execute();
                    alreadyGrabbingImages.add(i + "");
                }
                // The Steve placeholder stays until getView runs again for this cell and finds the
                // render cached.
                imageView.setImageBitmap(steveRender);
            }
        } else {
            // Without a Skins list the position is the key, so a cached render belongs to the cell
            // index rather than to a particular skin.
            int i = position;
            imageView.setTag(i + "");
            if (cache.get(i + "") != null) {
                if (imageView != null) {
                    imageView.setImageBitmap(cache.get(i + ""));
                }
            } else {
                if (!alreadyGrabbingImages.contains(i + "")) {
                    new AsyncRenderLoader(bitmap, imageView, cache, i + "", mContext).execute();
                    alreadyGrabbingImages.add(i + "");
                }
                imageView.setImageBitmap(steveRender);
            }
        }
        textView.setTextColor(Color.WHITE);
        textView.setText(skinNames.get(position));
        // Cuts a wrapped name to its first line and swaps that line's last three characters for an
        // ellipsis; e.g. a first line ending at index 12 keeps characters 0 to 8 and adds "...".
        if (textView.getLineCount() > 1) {
            int lineEndIndex = textView.getLayout().getLineEnd(0);
            String text = textView.getText().subSequence(0, lineEndIndex - 3) + "...";
            textView.setText(text);
        }
        return convertView;
    }


}
