package com.project.vivareal.core.ui.activities;

/**
 * A tracked activity with the app bar.
 */
public abstract class TrackableActionBarActivity extends TrackableActivity {
}
