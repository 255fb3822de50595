/*
 * Toggles a property's favourite state after a tap. An unsaved property is marked saved,
 * bookmarked through the shared UserPropertyManager and reported to analytics at once. A saved
 * property first shows a confirmation AlertDialog, and it is unbookmarked and reported only when
 * the delete button is pressed. The Analytics and ErrorHandler dependencies come from Koin through
 * static Lazy fields shared by every call, and a NullPointerException while building the analytics
 * event is recorded rather than thrown, so the bookmark change still stands.
 */
package com.project.vivareal.core.common;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.app.AlertDialog;

import com.project.vivareal.analytics.Analytics;
import com.project.vivareal.core.R;
import com.project.vivareal.core.ext.analytics.FavoriteExtKt;
import com.project.vivareal.core.managers.UserPropertyManager;
import com.project.vivareal.pojos.Property;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class FavoriteUtil {
    /**
     * Koin resolves the instance on the first getValue(), not when the class loads, so Koin must
     * be started before a favourite is toggled.
     */
    private static Lazy<Analytics> analytics = KoinJavaComponent.inject(Analytics.class);
    private static Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    public static void saveFavorite(final Property property, final Context context, final View view, String screenSource) {
        final UserPropertyManager manager = UserPropertyManager.getInstance();
        // The Property object carries the state; in both branches it is updated in place before
        // the manager is called.
        if (property.isSaved()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage(context.getString(R.string.label_delete_property_message));
            alertDialog.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
                // Cancelling leaves the property saved, so a Checkable view is set back to
                // checked; any other kind of view is left as it is.
                if (view instanceof Checkable) {
                    ((Checkable) view).setChecked(true);
                }
            });
            alertDialog.setPositiveButton(R.string.label_delete, (dialog, which) -> {
                // The flag is cleared before unbookmarkProperty, so the property passed to the
                // manager already reads as unsaved.
                property.setSaved(false);
                manager.unbookmarkProperty(context, property);

                try {
                    // false marks a removal; a null metadata throws here, and the exception is
                    // recorded and swallowed, so the removal already made is kept.
                    FavoriteExtKt.sendFavoriteClickedEvent(analytics.getValue(), false, property.getPropertyId(), property.getMetadata().getBusinessType(), screenSource);
                } catch (NullPointerException e) {
                    errorHandler.getValue().recordException(e);
                }

            });
            alertDialog.show();
        } else {
            // Saving needs no confirmation; the flag is set before bookmarkProperty receives the
            // property.
            property.setSaved(true);
            manager.bookmarkProperty(context, property);

            try {
                // true marks an addition; a NullPointerException is handled the same way as on the
                // removal path.
                FavoriteExtKt.sendFavoriteClickedEvent(analytics.getValue(), true, property.getPropertyId(), property.getMetadata().getBusinessType(), screenSource);
            } catch (NullPointerException e) {
                errorHandler.getValue().recordException(e);
            }

        }
    }
}
