/*
 * Shows images from resource ids and highlights the selected one. On each bind, selectedPosition,
 * which starts at 0, decides the highlight. A tap updates it, repaints the tapped cell at once,
 * asks for the previously selected cell to be rebound, and reports the tapped position to the
 * IntCallback set through setClickListener. Other code can also move the selection through
 * onResult, reached via getSelectionHandler.
 */
package com.game.booster.gamebooster212.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.speedgame.booster.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.game.booster.gamebooster212.callback.IntCallback;
import com.game.booster.gamebooster212.callback.ProgressCallback;

public class ImageAdapter extends RecyclerView.Adapter implements ProgressCallback {
    private Activity activity;
    private int[] imageIds;
    /**
     * Index of the highlighted image; -1 means none.
     */
    private int selectedPosition = 0;
    private IntCallback listener;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull int position) {
        bindViewHolder((ImageViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    public ImageAdapter(Activity activity, int[] imageIds) {
        this.activity = activity;
        this.imageIds = imageIds;
    }

    @NonNull
    public ImageViewHolder createImageViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindViewHolder(@NonNull final ImageViewHolder holder,@NonNull final int position) {
        Glide.with(activity)
                .asBitmap()
                .load(imageIds[position])
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, Transition transition) {
                        showBitmap((Bitmap) resource, transition);
                    }

                    public void showBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.imageView.setImageBitmap(resource);
                    }

                });
        // Every bind resets the tag to 1, and a tap that selects sets it to 2, so the tag tells
        // whether this bound cell was selected by a tap since its last bind.
        holder.container.setTag(1);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = (int) holder.container.getTag();
                int oldPosition = selectedPosition;
                // A tap deselects only when this cell was tap-selected since its last bind and the
                // stored selection is elsewhere; otherwise it selects. E.g. with 0 selected,
                // tapping cell 3 (tag 1) selects 3, turns it green, and rebinds 0 back to the
                // plain circle.
                if (state != 1 && oldPosition != position) {
                    selectedPosition = -1;
                    holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle));
                    holder.container.setTag(1);
                } else {
                    selectedPosition = holder.getAdapterPosition();
                    holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));
                    holder.container.setTag(2);
                }
                if (oldPosition != -1) {
                    notifyItemChanged(oldPosition);
                }
                // The listener must be set before any tap; it receives the position from bind
                // time.
                listener.onResult(position);
            }

        });

        // Repaints from selectedPosition because a recycled holder keeps the background of the
        // cell it last showed.
        if (selectedPosition == position) {
            holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle_green));
        } else {
           holder.container.setBackground(activity.getResources().getDrawable(R.drawable.circle));
        }
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public void onResult(int selectedPosition) {
        // Changes the stored selection without asking any cell to rebind.
        this.selectedPosition = selectedPosition;
    }

    public void setClickListener(IntCallback clickListener) {
        this.listener = clickListener;
    }

    /**
     * Returns this adapter as a ProgressCallback so other code can push a selection through
     * onResult.
     */
    public ProgressCallback getSelectionHandler() {
        return this;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgImage);
            container = itemView.findViewById(R.id.rlView);
        }
    }
}
