// Stand-in for the support library's RecyclerView: a LinearLayout holding one view per adapter
// item, each created and bound through the adapter (holders are reused by position and view type
// when the data changes). The layout manager is set in code or named by app:layoutManager.
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.R;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RecyclerView extends LinearLayout {
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerView);
        String manager = a.getString(R.styleable.RecyclerView_layoutManager);
        a.recycle();
        if (manager == null) return;
        try {
            // Only a full class name with a (Context) constructor works; the library also expands
            // a leading dot and tries a four-argument constructor first.
            setLayoutManager((LayoutManager) Class.forName(manager).getConstructor(Context.class).newInstance(context));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create layout manager " + manager, e);
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
            this.adapter.onDetachedFromRecyclerView(this);
        }
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
        if (adapter != null) adapter.recyclerView = this;
        update();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // A null manager throws here; the library accepts null.
        layoutManager.recyclerView = this;
        if (layoutManager instanceof LinearLayoutManager) setOrientation(((LinearLayoutManager) layoutManager).orientation);
        update();
    }

    @SuppressWarnings("unchecked")
    private void update() {
        if (adapter == null || layoutManager == null) return;
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.itemViewType != type) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
                if (i < holders.size()) {
                    holders.set(i, holder);
                    removeViewAt(i);
                } else {
                    holders.add(holder);
                }
                addView(holder.itemView, i);
            }
            adapter.onBindViewHolder(holder, i);
        }
        while (holders.size() > count) {
            holders.remove(count);
            removeViewAt(count);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            // Rebinds every item at once, where the library only requests a later layout pass.
            if (recyclerView != null) recyclerView.update();
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Items are all laid out at once and do not scroll on their own, so there is no position to keep. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public Parcelable onSaveInstanceState() {
            // Always null, unlike the library's LinearLayoutManager, which saves its scroll
            // position.
            return null;
        }

        public void onRestoreInstanceState(Parcelable state) {
        }
    }
}
