// Stand-in for the support library's BottomNavigationView: a row of buttons, one per item of the
// menu resource given by app:menu. Each button has its item's id; tapping it asks the listener and,
// if that agrees, checks the item. Checking one item unchecks the others; the buttons follow the
// menu's changes (the checked one is fully opaque and selected, the others faded). The checked item
// is kept in the view's saved state, so it stays across recreation.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.R;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

public class BottomNavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final MenuBuilder menu;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new MenuBuilder(context) {
            @Override
            public void onItemsChanged(boolean structureChanged) {
                super.onItemsChanged(structureChanged);
                updateButtons();
            }
        };
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationView);
        int menuRes = a.getResourceId(R.styleable.BottomNavigationView_menu, 0);
        a.recycle();
        // This stub takes any number of items, unlike the support library, which throws for a menu
        // of more than five.
        if (menuRes != 0) new MenuInflater(context).inflate(menuRes, menu);
        boolean anyChecked = false;
        for (int i = 0; i < menu.size(); i++) {
            menu.setGroupCheckable(menu.getItem(i).getGroupId(), true, true);
            anyChecked |= menu.getItem(i).isChecked();
        }
        if (!anyChecked && menu.size() > 0) menu.getItem(0).setChecked(true);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("view", super.onSaveInstanceState());
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isChecked()) state.putInt("checkedItemId", menu.getItem(i).getItemId());
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("view"));
        MenuItem checked = menu.findItem(bundle.getInt("checkedItemId"));
        if (checked != null) checked.setChecked(true);
    }

    private void updateButtons() {
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView button = new TextView(getContext());
            button.setId(item.getItemId());
            button.setText(item.getTitle());
            button.setGravity(Gravity.CENTER);
            button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            button.setSelected(item.isChecked());
            button.setAlpha(item.isChecked() ? 1f : 0.5f);
            button.setOnClickListener(v -> {
                if (listener == null || listener.onNavigationItemSelected(item)) item.setChecked(true);
            });
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
