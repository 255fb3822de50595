/*
 * Supplies display strings and visibility values for a similar-listing item built from one
 * Property, and handles that item's save button. The constructor sets the sale flag when
 * businessId matches the sale business id, ignoring case, and price text and period visibility
 * depend on it. A save click from a logged-in user goes to FavoriteUtil; otherwise the user is
 * sent to login, either directly or through a dialog depending on a remote toggle, the button's
 * checked state is flipped back, and the click is reported to analytics. The user controller,
 * analytics and remote config come lazily from Koin.
 */
package com.project.vivareal.core.ui.viewModels;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;

import com.project.vivareal.core.R;
import com.project.vivareal.core.common.FavoriteUtil;
import com.project.vivareal.core.common.FormatMoneyUtil;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.RemoteConfigContract;
import com.project.vivareal.core.controllers.UserController;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyFilter;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SimilarListingViewModel {
    private Property property;
    private Context context;
    private boolean isVENTAFiltered;
    private String screenSource;

    private Lazy<UserController> userControllerLazy = KoinJavaComponent.inject(UserController.class);
    private Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.inject(IAnalyticsManager.class);
    private Lazy<RemoteConfigContract> remoteConfigLazy = KoinJavaComponent.inject(RemoteConfigContract.class);

    public SimilarListingViewModel(Context context, Property property, String businessId, String screenSource) {
        this.context = context;
        this.property = property;
        this.screenSource = screenSource;
        // A null businessId fails equalsIgnoreCase and leaves the flag false.
        if (PropertyFilter.getBusinessVenta().equalsIgnoreCase(businessId)) {
            this.isVENTAFiltered = true;
        }
    }

    public String getAddressText() {
        return property.getNeighborhoodAndCity();
    }

    public String getAreaText() {
        // Development units show "from - to" (e.g. 50 and 80 give "50 - 80") or just "from" when
        // "to" is 0; other listings show the area truncated to an int; the unit label is appended
        // either way.
        StringBuilder areaStrinBuilder = new StringBuilder();
        if (property.isDevelopmentUnit()) {
            areaStrinBuilder.append(property.getAreaFrom());
            if (property.getAreaTo() > 0) {
                areaStrinBuilder.append(" - " + property.getAreaTo());
            }
        } else {
            areaStrinBuilder.append((int) property.getArea());
        }
        areaStrinBuilder.append(context.getString(R.string.pdp_label_m_2));
        return areaStrinBuilder.toString();
    }

    public int getAreaVisibility() {
        // Any one positive area field makes the area visible.
        if (property.getArea() > 0 || property.getAreaFrom() > 0 || property.getAreaTo() > 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    public int getBathVisibility() {
        if (property.getBathrooms() > 0 || property.getBathroomsFrom() > 0 || property.getBathroomsUpTo() > 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    public String getBathroomsFullText() {
        // The plural form is chosen from the bathroom count for regular listings and from the
        // upper bound for development units; getBathroomsText fills the format argument.
        return context.getResources().getQuantityString(R.plurals.bathrooms, !property.isDevelopmentUnit() ? property.getBathrooms() : property.getBathroomsUpTo(), property.getBathroomsText());
    }

    public String getGaragesFullText() {
        return context.getResources().getQuantityString(R.plurals.garages_short, !property.isDevelopmentUnit() ? property.getGarages() : property.getParkingSpotsTo(), property.getGaragesText());
    }

    public int getGaragesVisibility() {
        if (property.getGarages() > 0 || property.getParkingSpotsFrom() > 0 || property.getParkingSpotsTo() > 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    public String getPricePeriodText() {
        // Doesn't check the period; getPricePeriodVisibility hides the view when it is empty.
        return "/ " + property.getRentPeriod();
    }

    public int getPricePeriodVisibility() {
        // Hidden when the sale filter is on and the listing isn't a rent business, when the
        // listing is a sale business, or when it has no period; e.g. filter off, rent business and
        // a period set gives VISIBLE.
        return (isVENTAFiltered && !(PropertyFilter.getBusinessRenta().equals(property.getBusinessId()))) || PropertyFilter.getBusinessVenta().equals(property.getBusinessId()) || TextUtils.isEmpty(property.getRentPeriod()) ? View.GONE : View.VISIBLE;
    }

    public String getPriceText() {
        // Priority: a positive promotion price, then for development units the starting price or a
        // no-price label, otherwise the value for the current filter.
        if (property.getPromotion() != null && property.getPromotion().getPromotionPrice() > 0) {
            return FormatMoneyUtil.formatMoney(property.getPromotion().getPromotionPrice());
        } else {
            return property.isDevelopmentUnit() ? property.isPriceVisible() ? FormatMoneyUtil.formatMoney(property.getPriceFrom()) : context.getString(R.string.pdp_label_no_price) : property.getPriceValue(isVENTAFiltered);
        }
    }

    public String getPropertyTypeText() {
        return property.getPropertyTypeName();
    }

    public String getRoomsFullText() {
        return context.getResources().getQuantityString(R.plurals.rooms, !property.isDevelopmentUnit() ? property.getRooms() : property.getRoomsTo(), property.getRoomsText());
    }

    public int getRoomsVisibility() {
        if (property.getRooms() > 0 || property.getRoomsFrom() > 0 || property.getRoomsTo() > 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    public int getSavePropertyButtonVisibility() {
        return property.isDeleted() ? View.GONE : View.VISIBLE;
    }

    public boolean isSavePropertyChecked() {
        return property.isSaved();
    }

    public void redirectToLogin() {
        Intent intent = new Intent("com.project.vivareal.LOGIN");
        context.startActivity(intent);
    }

    public void restoreLikeButtonState(View view) {
        // Flips the checked state to undo the toggle the click already applied; views that aren't
        // Checkable are ignored.
        if (view instanceof Checkable) {
            Checkable c = (Checkable) view;
            c.setChecked(!c.isChecked());
        }
    }

    public void savePropertyButtonClickListener(View view) {
        if (userControllerLazy.getValue().isUserLogged()) {
            FavoriteUtil.saveFavorite(property, context, view, screenSource);
        } else {
            handleNotLoggedUserBookmark(context, screenSource, userControllerLazy.getValue(), view);
        }
    }

    private void handleNotLoggedUserBookmark(Context context, String screenSource, UserController userController, View likeButton) {
        // The remote toggle chooses between asking in a dialog and opening the login screen at
        // once.
        if (remoteConfigLazy.getValue().getToggle("favorite_login_dialog_enabled")) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.login_title)
                    .setMessage(R.string.login_needed_body)
                    .setPositiveButton(R.string.yes_lets_go, (dialog, which) -> {
                        onLoginDialogPositiveClicked(dialog, which);
                    })
                    .setNegativeButton(R.string.not_yet, (dialog, which) -> {
                        onLoginDialogNegativeClicked(likeButton, dialog, which);
                    })
                    .show();
        } else {
            this.redirectToLogin();
        }
        // Runs as soon as the dialog is shown or login is started, without waiting for a dialog
        // answer.
        this.restoreLikeButtonState(likeButton);
        // Reported with "similarListings" as the origin and the screen source passed in at
        // construction.
        analyticsManagerLazy.getValue().clicksFavorite(property, userController.getUser(), "similarListings", screenSource);
    }

    private void onLoginDialogPositiveClicked(DialogInterface dialog, int which) {
        this.redirectToLogin();
    }

    private void onLoginDialogNegativeClicked(View likeButton, DialogInterface dialog, int which) {
        this.restoreLikeButtonState(likeButton);
    }

}
