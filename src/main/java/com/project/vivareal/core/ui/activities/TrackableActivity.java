package com.project.vivareal.core.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.project.vivareal.core.common.IAnalyticsManager;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * An activity that reports its screen to analytics each time it comes to the front.
 */
public abstract class TrackableActivity extends AppCompatActivity {

    private Lazy<IAnalyticsManager> analyticsManager = KoinJavaComponent.inject(IAnalyticsManager.class);

    public abstract String getScreenName();

    @Override
    protected void onResume() {
        super.onResume();
        analyticsManager.getValue().sendScreenName(getScreenName(), getClass().getSimpleName());
    }
}
