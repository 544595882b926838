/*
 * Hosts one fragment, named by class in the intent, inside a bare activity with the toolbar
 * hidden. open signs in a carrier user and then builds and sets up the activity; initView creates
 * the fragment by reflection and attaches it at once. The static helpers read the texts of the
 * latest shown dialog and click a view by its visible text.
 */
package com.renmenex.thor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.BasePresenter;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.renmenex.thor.dispatchmodule.R;

import com.dordavex.stubs.host.ThorHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain screen that hosts one home tab (DispatchFragment, SourceSupplyFragment) until the home screen exists.
 */
public class TabHost extends BaseActivity<BasePresenter> {

    /**
     * Public so tests can reach the hosted fragment instance.
     */
    public Fragment tab;

    /** Starts the host with the tab, for a signed-in carrier (role "1"). */
    public static ActivityController<TabHost> open(Class<? extends Fragment> tab) {
        UserInfo user = new UserInfo();
        user.setUserRole("1");
        // The user must be set before setup, because setup runs initView, which creates the tab.
        QiyaApp.getInstance().getUserManager().setUser(user);
        return Robolectric.buildActivity(TabHost.class, new Intent().putExtra("tab", tab.getName())).setup();
    }

    /** The texts shown by the dialog opened last (DialogFragment, ExitCommonDialog), or none. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty list when no dialog was opened or the latest one is no longer showing.
        return dialog != null && dialog.isShowing() ? ThorHost.visibleTexts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** Clicks the shown text, as a finger on it would (the nearest clickable view that holds it). */
    public static void click(View root, String text) {
        View view = find(root, text);
        // Climbs from the matched text to the nearest clickable ancestor. The text must be shown
        // somewhere under root.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first in child order; the first shown TextView whose whole text equals the given text
     * wins.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public int getContentView() {
        return R.layout.dm_f_dispatch_empty;
    }

    @Override
    protected void initView() {
        try {
            // The fragment class needs a public no-argument constructor.
            tab = (Fragment) Class.forName(getIntent().getStringExtra("tab")).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // commitNow attaches the fragment before initView returns, so tests can use its views
        // right after setup.
        getSupportFragmentManager().beginTransaction().add(R.id.fl, tab).commitNow();
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setToolbarVisible(false);
    }
}
