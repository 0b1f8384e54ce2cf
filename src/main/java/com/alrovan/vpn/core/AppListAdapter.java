/*
 * Feeds a RecyclerView with one TextView per saved app plus a trailing add cell, so the count is
 * always one more than the list size. Each cell shows the app icon above its label, sized to 48dp.
 * The icon comes from the package manager, with the system default icon when the package is no
 * longer installed. Clicks and long clicks report the holder's current adapter position to a
 * single optional ItemListener. Callers use getItem to tell the add cell, which gives null, from
 * an app.
 */
package com.alrovan.vpn.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrovan.vpn.R;
import com.alrovan.vpn.database.ApplicationObject;

import java.util.ArrayList;

/**
 * The apps on the main screen, each an icon over its label, then one "add" cell.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions are taken at click time, so they follow later inserts; the last position is always
     * the add cell, and RecyclerView.NO_POSITION is possible while an item is being removed.
     */
    public interface ItemListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }

    private Context context;
    /**
     * The caller's own list object is stored, so addItem changes it.
     */
    private ArrayList<ApplicationObject> apps;
    private ItemListener itemListener;
    private int iconSize;

    public AppListAdapter(Context context, ArrayList<ApplicationObject> apps) {
        this.context = context;
        this.apps = apps;
        // 48dp converted to pixels and rounded: for example, a density of 2.625 gives 126.
        iconSize = Math.round(48 * context.getResources().getDisplayMetrics().density);
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returns null for the add cell.
     */
    public ApplicationObject getItem(int pos) {
        // Any position at or past the list size gives null: with two apps, position 2 is the add
        // cell.
        return pos < apps.size() ? apps.get(pos) : null;
    }

    public void addItem(ApplicationObject app) {
        apps.add(app);
        // The new app takes the add cell's old position and the add cell moves down one: with 2
        // apps the new one goes in at 2 and the add cell moves to 3.
        notifyItemInserted(apps.size() - 1);
    }

    @Override
    public int getItemCount() {
        // The extra cell is the add cell, so an empty list still shows one cell.
        return apps.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Padding on every side is a sixth of the icon size: 126 / 6 = 21 px.
        view.setPadding(iconSize / 6, iconSize / 6, iconSize / 6, iconSize / 6);
        // ViewHolder is abstract, hence the empty anonymous subclass; a single view type serves
        // both apps and the add cell.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            if (itemListener != null) {
                // The listener is read at click time, so one set after the views were created
                // still receives the clicks.
                itemListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        view.setOnLongClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemLongClick(v, holder.getAdapterPosition());
            }
            // Returning true consumes the long press even when no listener is set, so no ordinary
            // click follows it.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        ApplicationObject app = getItem(position);
        Drawable icon;
        // A null item marks the add cell.
        if (app == null) {
            view.setText(R.string.add_app);
            icon = ContextCompat.getDrawable(context, android.R.drawable.ic_input_add);
        } else {
            view.setText(app.getName());
            PackageManager pm = context.getPackageManager();
            try {
                icon = pm.getApplicationIcon(app.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                icon = pm.getDefaultActivityIcon();
            }
        }
        // setCompoundDrawables draws only inside explicit bounds, so every icon is forced into the
        // same square whatever its own size.
        icon.setBounds(0, 0, iconSize, iconSize);
        view.setCompoundDrawables(null, icon, null, null);
    }
}
