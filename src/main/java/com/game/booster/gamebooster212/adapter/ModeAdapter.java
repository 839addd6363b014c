/*
 * Lists saved ModeItem entries in a RecyclerView, loading each row's icon from iconResIds through
 * Glide and filling its name and title. Tapping a row runs AdManager.showInterstitial, and only
 * its callback starts AddAndUpdateModeActivity for result code 200, with the mode's fields as
 * extras and "send_view" set to "update". Long-pressing records the row's name and index and opens
 * a DeleteModeDialog with this adapter as its listener. onConfirm then deletes that name through
 * ModeDatabase, removes the index from the list and rebinds every row. The list reference is
 * stored as given, so removals also change the caller's list.
 */
package com.game.booster.gamebooster212.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.speedgame.booster.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.game.booster.gamebooster212.AddAndUpdateModeActivity;
import com.game.booster.gamebooster212.ads.AdCallback;
import com.game.booster.gamebooster212.ads.AdManager;
import com.game.booster.gamebooster212.database.ModeDatabase;
import com.game.booster.gamebooster212.dialog.DeleteModeDialog;
import com.game.booster.gamebooster212.model.ModeItem;

import java.util.ArrayList;

public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder> implements View.OnClickListener, DeleteModeDialog.DeleteConfirmListener {
    ArrayList<ModeItem> modes;
    Context context;
    ModeItem currentMode;
    /**
     * Written by the long-click listener and read by onConfirm, so only the most recent long press
     * counts.
     */
    private int selectedPosition;
    private String selectedName;
    /**
     * Indexed by ModeItem.position, so every mode's position must be a valid index here or
     * binding throws.
     */
    private int[] iconResIds;


    /**
     * context must be an AppCompatActivity, because the click handlers cast it to Activity and to
     * AppCompatActivity.
     */
    public ModeAdapter(Context context, ArrayList<ModeItem> modes, int[] iconResIds) {
        this.context = context;
        this.modes = modes;
        this.iconResIds = iconResIds;
    }

    @Override
    public int getItemCount() {
        return this.modes.size();
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row take the RecyclerView's layout
        // params while the RecyclerView attaches it itself.
        return new ModeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mode, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ModeViewHolder holder,final int position) {
        // currentMode is overwritten on every bind, so the listeners below read
        // modes.get(position) instead of this field.
        currentMode = modes.get(position);
        // The raw SimpleTarget hands over an Object, which is cast to Bitmap because asBitmap()
        // requested one.
        Glide.with(context).asBitmap().load(iconResIds[currentMode.position]).into(new SimpleTarget() {

            @Override
            public void onResourceReady(@NonNull Object resource, Transition transition) {
                setBitmap((Bitmap) resource, transition);
            }

            public void setBitmap(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                holder.iconView.setImageBitmap(resource);
            }
        });
        holder.nameView.setText(this.currentMode.nameMode);
        holder.titleView.setText(this.currentMode.title);
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The intent is built only inside the ad callback, so the editor opens after the
                // ad step finishes, whatever result it reports.
                AdManager.showInterstitial(new AdCallback() {
                    @Override
                    public void onAdResult(Object result, int requestCode) {
                        Intent intent = new Intent(ModeAdapter.this.context, AddAndUpdateModeActivity.class);
                        intent.putExtra("send_view", "update");
                        // The whole ModeItem goes under "id", which needs it to be Serializable or
                        // Parcelable for putExtra to accept it.
                        intent.putExtra("id", ModeAdapter.this.modes.get(position));
                        intent.putExtra("name_mode", ModeAdapter.this.modes.get(position).nameMode);
                        intent.putExtra("title", ModeAdapter.this.modes.get(position).title);
                        // position goes as a string, so 3 is sent as "3" under the key "positon".
                        intent.putExtra("positon", "" + ModeAdapter.this.modes.get(position).position);
                        intent.putExtra("mobidata", ModeAdapter.this.modes.get(position).mobidata);
                        intent.putExtra("bluetooth", ModeAdapter.this.modes.get(position).bluetooth);
                        // Brightness travels under the key "brighy", and the receiving activity
                        // has to read that exact key.
                        intent.putExtra("brighy", ModeAdapter.this.modes.get(position).brightness);
                        intent.putExtra("rotation", ModeAdapter.this.modes.get(position).rotation);
                        intent.putExtra("auto_back_up", ModeAdapter.this.modes.get(position).backUp);
                        intent.putExtra("sound", ModeAdapter.this.modes.get(position).sound);

                        ((Activity) context).startActivityForResult(intent, 200);
                    }
                });
            }
        });
        // The long-click listener stores the index captured at bind time, which stays right only
        // while rows are rebound after every list change.
        holder.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                selectedName = modes.get(position).nameMode;
                selectedPosition = position;
                DeleteModeDialog deleteDialog = new DeleteModeDialog();
                deleteDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                deleteDialog.setListener(ModeAdapter.this);
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });
    }


    public class ModeViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView titleView;
        RelativeLayout clickArea;

        public ModeViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imgModeSelect);
            nameView = itemView.findViewById(R.id.txtNameMode);
            titleView = itemView.findViewById(R.id.txtTitleItemMode);
            clickArea = itemView.findViewById(R.id.rlClickModeItem);
        }
    }
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onConfirm() {
        // The database entry is found by name alone, while the list entry is removed by the stored
        // index. notifyDataSetChanged rebinds all rows, so each listener gets its new position.
        new ModeDatabase(this.context).deleteByName(selectedName);
        this.modes.remove(selectedPosition);
        notifyDataSetChanged();
    }
}
