/*
 * Shows each Image as a thumbnail decoded from its local file. A cell stays blank while its Image
 * has no Uri yet. When a file arrives, setImage matches photos by id, stores the Uri on the Image
 * itself and redraws only the matching cells. RecyclerTouchListener watches touches on the
 * RecyclerView, finds the row under the finger, and reports it with its adapter position as an
 * onClick or onLongClick. It never takes the gesture away from the list.
 */
package com.drabenia.apps.ghacem.gallery.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.Image;

import java.util.List;

/**
 * The photo grid: one thumbnail a photo, from its saved image file. Taps are picked up by a
 * RecyclerTouchListener on the RecyclerView.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    /**
     * The caller's list itself is kept. setImage writes the Uri into its Image objects, so the
     * caller's list sees the update too.
     */
    private List<Image> images;

    public GalleryAdapter(Context context, List<Image> images) {
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_thumbnail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Uri file = images.get(position).getImageUri();
        // A null Uri sets a null bitmap, which clears a recycled cell instead of leaving the
        // previous photo in it. The same happens when decodeFile cannot decode the file and
        // returns null.
        holder.thumbnail.setImageBitmap(file == null ? null : BitmapFactory.decodeFile(file.getPath()));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /** Gives the photo of that id its saved file, once fetched, and redraws it. */
    public void setImage(Uri imageUri, int id) {
        // The loop covers every photo with that id, not just the first. An id that is not in the
        // list changes nothing.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getId() == id) {
                images.get(i).setImageUri(imageUri);
                notifyItemChanged(i);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /** Turns taps and long presses on the RecyclerView's rows into ClickListener calls. */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent answer true for the up
                    // event that ends a tap. onInterceptTouchEvent turns that answer into onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is reported from the detector's own callback rather than
                    // through the return value, so the row is looked up again at the press point.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector only sees events that land on a row. A tap gives exactly one true
            // answer, on its up event, so onClick fires once per tap.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves the gesture with the RecyclerView, so scrolling still works.
            // onTouchEvent below is only called after an intercept returns true, so it never runs.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
