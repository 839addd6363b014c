/*
 * Shows a single-choice list of modes, with an icon, a name and a check or uncheck mark on each
 * row. selectedIndex starts at -1, so no row is checked until a tap. A tap stores that row's index
 * and rebinds every row, so that only it shows ic_check. It then hands the tapped item to the
 * registered OnItemSelectListener.
 */
package com.game.booster.gamebooster212.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.speedgame.booster.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.game.booster.gamebooster212.model.ModeItem;

import java.util.List;

public class ModeSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public List<ModeItem> items;
    /**
     * -1 matches no position, so every row starts unchecked.
     */
    private int selectedIndex = -1;
    private OnItemSelectListener listener;
    private int[] iconResIds;


    public ModeSelectAdapter(Context context, List<ModeItem> items, int[] iconResIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.iconResIds = iconResIds;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, layout params set on the row's XML root are not applied.
        View view = inflater.inflate(R.layout.item_select_mode, null);
        return new SelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Kept final so the click listener can pass this exact item on.
        final ModeItem item = this.items.get(position);

        // position must be a valid index into iconResIds.
        Glide.with(context).asBitmap().load(iconResIds[item.position]).into(new SimpleTarget() {

            @Override
            public void onResourceReady(@NonNull Object resource, Transition transition) {
                setBitmap((Bitmap) resource, transition);
            }

            public void setBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                ((SelectViewHolder) holder).imageView.setImageBitmap(resource);
            }
        });
        ((SelectViewHolder) holder).titleView.setText(item.nameMode);
        // The mark is set on every bind because recycled holders would otherwise keep another
        // row's mark.
        if (this.selectedIndex == position) {
            Glide.with(context).load(R.drawable.ic_check).into(((SelectViewHolder) holder).checkIcon);
        } else {

            Glide.with(context).load(R.drawable.ic_uncheck).into(((SelectViewHolder) holder).checkIcon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = position;
                // A full rebind is needed so the previously checked row switches back to
                // ic_uncheck.
                notifyDataSetChanged();
                listener.onItemSelected(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This must be called before any row is tapped, because onClick calls the listener without a
     * null check.
     */
    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(ModeItem item);
    }


    public class SelectViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView, checkIcon;
        private TextView titleView;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imv_itemSelectMode);
            titleView = itemView.findViewById(R.id.txt_item_select_mode);
            checkIcon = itemView.findViewById(R.id.imv_CheckitemSelectMode);
        }
    }
}
