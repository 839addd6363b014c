/*
 * RecyclerView adapter that shows AppInfo entries with name, icon, a checkbox and an info line
 * chosen by sortType. A caller gets the adapter through asListener as a TextCallback and sets
 * sortType via onResult. A checkbox click flips the selection of every entry with the same package
 * name, then redraws all rows. The list is kept by reference, so selection changes are written
 * into the caller's AppInfo objects.
 */
package com.game.booster.gamebooster212.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.model.AppInfo;
import com.game.booster.gamebooster212.callback.TextCallback;
import com.game.booster.gamebooster212.model.FormatUtils;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter implements TextCallback {
    private        List<AppInfo> apps;
    /**
     * "name" and any unknown type fall through to the size text.
     */
    private String sortType = "name";

    public AppListAdapter(List<AppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onResult(String sortType) {
        // Only stores the type; rows already on screen keep their text until they are bound again.
        this.sortType = sortType;
    }

    public AppViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_add_app, parent, false);
        return new AppViewHolder(v);
    }

    public void bindHolder(AppViewHolder holder, final int position) {
        AppInfo item = this.apps.get(position);

        holder.nameView.setText(item.getName());
        holder.infoView.setText(item.getSize());
        holder.iconView.setImageDrawable(item.getIcon());
        // A new listener is attached on every bind, and it reads the row's position from the
        // checkbox tag.
        holder.checkBox.setChecked(item.isSelected());
        holder.checkBox.setOnClickListener(new ToggleClickListener(this));

        // "recent" shows the size text, the same as the default branch; only "install" switches
        // the line to a formatted date.
        if (sortType.equals("recent")) {
            holder.infoView.setText(item.getSize());
        } else if (sortType.equals("install")) {
            // getDate must hold a decimal long, or parseLong throws NumberFormatException.
            holder.infoView.setText(FormatUtils.formatDate(Long.parseLong(item.getDate())));
        } else {
            holder.infoView.setText(item.getSize());
        }
        // The position is read back by ToggleClickListener
        holder.checkBox.setTag(position);

    }

    /**
     * Returns null only when the list is null; otherwise an out-of-range position throws from
     * List.get.
     */
    public Object getItem(int position) {
        if (this.apps != null) {
            return this.apps.get(position);
        }
        return null;
    }

    public TextCallback asListener() {
        return this;
    }

    // Toggles the checked state of every entry sharing the clicked entry's package name
    private class ToggleClickListener implements View.OnClickListener {
        final AppListAdapter adapter;

        public ToggleClickListener(AppListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {

            Object tag = v.getTag();
            if (tag != null && (tag instanceof Integer)) {
                int index = (int) tag;
                // The bound check skips a stale tag whose position no longer exists, for example
                // after the list shrank.
                if (index >= 0 && index < apps.size()) {
                    AppInfo ai = (AppInfo) adapter.getItem(index);
                    if (ai != null) {
                        for (int i = 0; i < adapter.apps.size(); i++) {
                            // Each matching entry flips on its own, so two entries with the same
                            // package, one checked and one not, swap states instead of both
                            // becoming checked.
                            if (apps.get(i).getPackageName().equals(ai.getPackageName())) {
                                apps.get(i).setSelected(!apps.get(i).isSelected());
                            }
                        }
                        // The whole list is redrawn, because entries that share the package may
                        // sit in other rows.
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        }

    }

    /**
     * Looks up the four views of item_listview_add_app once per holder, so bindHolder only sets
     * their contents.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        private TextView  nameView;
        private TextView  infoView;
        private ImageView iconView;
        private CheckBox  checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtNameGame);
            infoView = itemView.findViewById(R.id.txtSortApp);
            iconView = itemView.findViewById(R.id.imgIconApp);
            checkBox = itemView.findViewById(R.id.cbCheckApp);
        }
    }

}
