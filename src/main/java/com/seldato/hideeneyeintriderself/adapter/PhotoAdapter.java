/*
 * Feeds a RecyclerView with one image per path string, loading each into its row with Glide, and
 * reports row taps to one optional listener. Taps are debounced with a single timestamp held by
 * the adapter, so the one-second window covers all rows together rather than each row separately.
 */
package com.seldato.hideeneyeintriderself.adapter;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.seldato.hideeneyeintriderself.binding.CreationItemBinding;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private OnItemClickListener listener;
    /**
     * Elapsed-realtime of the last accepted tap, shared by every holder because PhotoViewHolder is
     * an inner class; it starts at 0, so the first tap is measured against boot time.
     */
    private long lastClickTime = 0;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ArrayList<String> photos;

    /**
     * Keeps the given list reference itself, so getItemCount and binding read whatever the list
     * holds at that moment.
     */
    public PhotoAdapter(ArrayList<String> photos) {
        this.photos = photos;
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoViewHolder holder, int position) {
        String photoPath = photos.get(position);
        // DiskCacheStrategy.ALL keeps both the original data and the transformed result in Glide's
        // disk cache, so scrolling back to a row can reuse them.
        Glide.with(holder.binding.creationImage).load(photoPath).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.binding.creationImage);
    }

    @NonNull
    @Override
    public PhotoAdapter.PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(CreationItemBinding.inflate(LayoutInflater.from(parent.getContext())));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final CreationItemBinding binding;

        public PhotoViewHolder(CreationItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
            // The handler is attached once per holder; the row's position is looked up at click
            // time instead, because a recycled holder shows different rows over its life.
            itemView.setOnClickListener(this::onItemViewClicked);
        }

        private void onItemViewClicked(View v) {
            // Ignore clicks that follow the previous one within a second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            // The time is stored before the position check, so a tap on a row that is being
            // removed still starts the one-second window.
            lastClickTime = SystemClock.elapsedRealtime();
            int position = getAdapterPosition();
            // NO_POSITION comes back while the holder's item is removed or the adapter is
            // mid-update, and such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        }
    }

    /**
     * Can be replaced at any time, or set to null to stop reporting; the current value is read on
     * each accepted tap.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
