// Stand-in for the support library's FragmentActivity: an Activity whose support fragments
// (added by transactions or declared by `<fragment>` layout tags) follow its lifecycle, options
// menu, saved state, activity results and permission results.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this, null);
    private final SparseArray<Fragment> requests = new SparseArray<>();
    private int nextRequest = 1;

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    /** Request code for a fragment's request: its index in the upper 16 bits, routing the result back to it. */
    int request(Fragment fragment, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) throw new IllegalArgumentException("A fragment's request code must fit in 16 bits: " + requestCode);
        // An index is reused after 0x7fff requests without checking whether a fragment still waits
        // on it, and the table is not saved across recreation; the support library skips indexes
        // in use and saves the table.
        int index = nextRequest;
        nextRequest = index % 0x7fff + 1;
        requests.put(index, fragment);
        return (index << 16) + requestCode;
    }

    private Fragment takeRequester(int requestCode) {
        int index = requestCode >>> 16;
        Fragment fragment = requests.get(index);
        requests.remove(index);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle saved = savedInstanceState == null ? null : savedInstanceState.getBundle(FragmentManager.KEY);
        if (saved != null) fragments.restore(saved);
        fragments.moveTo(Fragment.CREATED);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return "fragment".equals(name) ? fragments.factory.onCreateView(parent, name, context, attrs)
                : super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.moveTo(Fragment.ACTIVITY_CREATED);
        fragments.moveTo(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.moveTo(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.moveTo(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.moveTo(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.moveTo(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(FragmentManager.KEY, fragments.save());
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        boolean show = super.onCreatePanelMenu(featureId, menu);
        if (featureId == Window.FEATURE_OPTIONS_PANEL) show |= fragments.dispatchCreateOptionsMenu(menu, getMenuInflater());
        return show;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item)
                || featureId == Window.FEATURE_OPTIONS_PANEL && fragments.dispatchOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = takeRequester(requestCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        } else {
            // Codes whose upper bits name no waiting fragment also land here with those bits still
            // set; the support library logs and drops them.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Fragment fragment = takeRequester(requestCode);
        if (fragment != null) fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
    }
}
