/*
 * Declares the views of the property card layout as public final fields, so screens and adapters
 * can reach them directly, and keeps the card's view model for the concrete binding. That subclass
 * fills the fields through the constructor and implements setViewModel. It is also the instance
 * inflate returns, because inflateInternal builds whatever binding is registered for
 * R.layout.property_card. getViewModel only reads back the last model the subclass stored, or null
 * before one is set.
 */
package com.project.vivareal.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.core.R;
import com.project.vivareal.core.ui.viewModels.PropertyCardViewModel;

/**
 * Holds the views of the property card layout. Subclasses pass the views positionally in the
 * constructor's parameter order.
 */
public abstract class PropertyCardBinding extends ViewDataBinding {
    /**
     * A constraint barrier that only positions other views; it holds no data.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrier;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView deleteButton;
    @NonNull
    public final com.project.vivareal.core.ui.views.LikeButtonView saveButton;
    @NonNull
    public final android.widget.LinearLayout campaignsContainer;
    @NonNull
    public final android.widget.LinearLayout promotionContainer;
    @NonNull
    public final android.widget.TextView cardTitle;
    @NonNull
    public final android.widget.TextView deletedText;
    @NonNull
    public final android.widget.ImageView developmentLogo;
    @NonNull
    public final android.widget.TextView developmentTag;
    @NonNull
    public final android.widget.TextView propertyArea;
    @NonNull
    public final android.widget.TextView propertyBathrooms;
    @NonNull
    public final android.widget.TextView propertyRooms;
    @NonNull
    public final android.widget.TextView propertyCondoPrice;
    @NonNull
    public final android.widget.TextView propertyGarages;
    @NonNull
    public final android.widget.ImageView badgeDistanceBetweenPublicTransport;
    @NonNull
    public final android.widget.TextView propertyIptuPrice;
    @NonNull
    public final android.widget.TextView propertyAddress;
    @NonNull
    public final android.widget.TextView distanceBetweenPublicTransport;
    @NonNull
    public final android.widget.TextView priceFromLabel;
    @NonNull
    public final android.widget.TextView propertyPrice;
    @NonNull
    public final com.brimeria.zap.views.imagegallery.carousel.ImageCarouselView propertyMainPhoto;
    @NonNull
    public final android.widget.TextView promotionSoldOut;
    @NonNull
    public final android.widget.TextView contactDate;
    @NonNull
    public final android.view.View view;

    /**
     * Written by the subclass's setViewModel; it stays null until a model is set and is what
     * getViewModel returns.
     */
    @Nullable
    protected PropertyCardViewModel mViewModel;

    /**
     * Arguments are matched by position only. Most of them are TextViews, so swapping two still
     * compiles but points each field at the other's view.
     */
    protected PropertyCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.constraintlayout.widget.Barrier barrier,
        androidx.appcompat.widget.AppCompatImageView deleteButton,
        com.project.vivareal.core.ui.views.LikeButtonView saveButton,
        android.widget.LinearLayout campaignsContainer,
        android.widget.LinearLayout promotionContainer,
        android.widget.TextView cardTitle,
        android.widget.TextView deletedText,
        android.widget.ImageView developmentLogo,
        android.widget.TextView developmentTag,
        android.widget.TextView propertyArea,
        android.widget.TextView propertyBathrooms,
        android.widget.TextView propertyRooms,
        android.widget.TextView propertyCondoPrice,
        android.widget.TextView propertyGarages,
        android.widget.ImageView badgeDistanceBetweenPublicTransport,
        android.widget.TextView propertyIptuPrice,
        android.widget.TextView propertyAddress,
        android.widget.TextView distanceBetweenPublicTransport,
        android.widget.TextView priceFromLabel,
        android.widget.TextView propertyPrice,
        com.brimeria.zap.views.imagegallery.carousel.ImageCarouselView propertyMainPhoto,
        android.widget.TextView promotionSoldOut,
        android.widget.TextView contactDate,
        android.view.View view) {
        // _localFieldCount is the number of observable fields the subclass tracks; the base class
        // sizes its table of field listeners from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.deleteButton = deleteButton;
        this.saveButton = saveButton;
        this.campaignsContainer = campaignsContainer;
        this.promotionContainer = promotionContainer;
        this.cardTitle = cardTitle;
        this.deletedText = deletedText;
        this.developmentLogo = developmentLogo;
        this.developmentTag = developmentTag;
        this.propertyArea = propertyArea;
        this.propertyBathrooms = propertyBathrooms;
        this.propertyRooms = propertyRooms;
        this.propertyCondoPrice = propertyCondoPrice;
        this.propertyGarages = propertyGarages;
        this.badgeDistanceBetweenPublicTransport = badgeDistanceBetweenPublicTransport;
        this.propertyIptuPrice = propertyIptuPrice;
        this.propertyAddress = propertyAddress;
        this.distanceBetweenPublicTransport = distanceBetweenPublicTransport;
        this.priceFromLabel = priceFromLabel;
        this.propertyPrice = propertyPrice;
        this.propertyMainPhoto = propertyMainPhoto;
        this.promotionSoldOut = promotionSoldOut;
        this.contactDate = contactDate;
        this.view = view;
    }

    /**
     * A new model reaches the views only through the subclass's implementation; assigning
     * mViewModel directly skips it.
     */
    public abstract void setViewModel(@Nullable PropertyCardViewModel viewModel);

    @Nullable
    public PropertyCardViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static PropertyCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the inflated card is
        // not added to it.
        return ViewDataBinding.<PropertyCardBinding>inflateInternal(inflater, R.layout.property_card, root, attachToRoot, null);
    }
}
