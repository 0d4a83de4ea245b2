/*
 * Gives every screen one creation path. onCreate builds the activity and then calls the subclass's
 * setContentView hook, so a subclass that calls super.onCreate first can look up its views right
 * after. setToolbarTitle and the nested helper work on values that the subclass's hooks supply.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the subclass's content view and puts its title in the action
 * bar. The other hooks are the subclasses' own answers about themselves.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract void setContentView();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the layout is set on an activity that has already
        // been created.
        setContentView();
    }

    protected void setToolbarTitle(int titleId) {
        ActionBar actionBar = getSupportActionBar();
        // This is skipped without error when the theme provides no action bar.
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    public static class ActivityHelper {

        /** Whether a class that the activity names as its parent exists. */
        public boolean isParentReachable(AndromoActivity activity, String theme) {
            // It returns true at the first name that loads, so an empty array gives false.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException e) {
                }
            }
            return false;
        }
    }
}
