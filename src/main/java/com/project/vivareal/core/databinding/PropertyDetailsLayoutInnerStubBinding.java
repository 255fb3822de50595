/*
 * Declares an abstract data-binding base class that holds direct references to views of one
 * layout, plus a public view-model field. Its only logic is the constructor, which forwards the
 * binding component, root view and local observable-field count to ViewDataBinding and then stores
 * the views it was given. A concrete subclass is expected to supply the views in the constructor's
 * parameter order and to perform the binding work itself.
 */
package com.project.vivareal.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so it can't be instantiated directly. Binding behaviour such as executeBindings is
 * left to a subclass.
 */
public abstract class PropertyDetailsLayoutInnerStubBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageButton backButton;
    @NonNull
    public final android.widget.TextView photoCounterText;
    /**
     * Stored as the ViewPager class itself, so callers can attach an adapter without casting.
     */
    @NonNull
    public final androidx.viewpager.widget.ViewPager photoPager;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout photoLayout;
    @NonNull
    public final android.widget.ImageView playIcon;
    @NonNull
    public final android.widget.ImageButton nextButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout stubLayout;
    @NonNull
    public final android.widget.Button contactButton;
    @NonNull
    public final android.widget.TextView propertyTitle;
    @NonNull
    public final android.widget.TextView propertySubtitle;
    /**
     * Kept as the TextInputLayout wrapper. Its inner EditText reaches the constructor as a
     * separate parameter.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout developmentStatusLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout developmentLogoLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout developmentNameLayout;
    @NonNull
    public final android.widget.TextView areaText;
    @NonNull
    public final android.widget.Button areaButton;
    @NonNull
    public final android.widget.Button bathButton;
    @NonNull
    public final android.widget.TextView bathText;
    @NonNull
    public final android.widget.TextView condoHeaderText;
    @NonNull
    public final android.widget.TextView garagesText;
    @NonNull
    public final android.widget.TextView garagesLabel;
    @NonNull
    public final android.widget.TextView iptuHeaderText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.TextView priceFromText;
    @NonNull
    public final android.widget.LinearLayout roomsLayout;
    @NonNull
    public final android.widget.TextView roomsLabel;
    @NonNull
    public final android.widget.TextView extraText;
    @NonNull
    public final android.widget.ImageView promotionDiscountIcon;
    /**
     * Typed as the Material TabLayout, so its tab APIs are reachable straight from the binding.
     */
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final android.widget.ImageView promotionIcon;
    @NonNull
    public final android.widget.TextView promotionStrikePrice;
    @NonNull
    public final android.widget.TextView promotionSoldOutText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout photoButtonLayout;
    @NonNull
    public final android.widget.TextView videoButtonText;
    @NonNull
    public final android.widget.TextView virtualTourText;
    @NonNull
    public final android.widget.TextView promotionPriceText;
    @NonNull
    public final android.widget.TextView inactiveText;
    /**
     * Public and mutable, with no lock or change notification in this class. It stays null until
     * something assigns it, so readers must handle null.
     */
    public com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel viewModel;

    /**
     * Most parameters share the same view types, so a caller that swaps two TextView or Button
     * arguments still compiles but wires the wrong views. The argument order has to follow this
     * parameter list exactly. Only the parameters that have a matching field below are kept after
     * construction.
     */
    public PropertyDetailsLayoutInnerStubBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        android.widget.ImageButton backButton,
        android.widget.TextView photoCounterText,
        androidx.viewpager.widget.ViewPager photoPager,
        android.widget.TextView photoLineText,
        androidx.constraintlayout.widget.ConstraintLayout photoLayout,
        android.widget.HorizontalScrollView photoScrollView,
        android.widget.ImageView playIcon,
        android.widget.ImageButton nextButton,
        androidx.constraintlayout.widget.ConstraintLayout stubLayout,
        android.widget.Button contactButton,
        android.widget.TextView propertyTitle,
        android.widget.TextView propertySubtitle,
        android.widget.EditText statusEditText,
        com.google.android.material.textfield.TextInputLayout developmentStatusLayout,
        android.widget.EditText logoEditText,
        com.google.android.material.textfield.TextInputLayout developmentLogoLayout,
        android.widget.EditText nameEditText,
        com.google.android.material.textfield.TextInputLayout developmentNameLayout,
        android.widget.TextView areaText,
        android.widget.Button areaButton,
        android.widget.Button bathButton,
        android.widget.LinearLayout photoCharacteristicsLayout,
        android.widget.TextView bathText,
        android.widget.TextView condoHeaderText,
        android.widget.TextView garagesText,
        android.widget.TextView garagesLineText,
        android.widget.TextView garagesLabel,
        android.widget.TextView iptuHeaderText,
        android.widget.TextView priceText,
        android.widget.TextView priceFromText,
        android.widget.LinearLayout roomsLayout,
        android.widget.TextView roomsLabel,
        android.widget.TextView extraText,
        android.widget.ImageView promotionDiscountIcon,
        android.widget.TextView promotionStrikePriceText,
        com.google.android.material.tabs.TabLayout tabLayout,
        android.widget.ImageView promotionIcon,
        android.widget.Button buttonVirtualTour,
        android.widget.LinearLayout infoSection,
        android.widget.TextView bottomDivider,
        android.widget.TextView promotionStrikePrice,
        android.widget.TextView promotionSoldOutText,
        android.widget.TextView photoCountText,
        android.widget.Button propertyActionButton,
        androidx.constraintlayout.widget.ConstraintLayout photoButtonLayout,
        android.widget.TextView sectionTitleText,
        android.widget.TextView videoButtonText,
        android.widget.TextView virtualTourText,
        android.widget.TextView checkBoxText,
        android.widget.TextView promotionPriceText,
        android.widget.TextView inactiveText,
        android.view.View bottomView
    ) {
        // Must come first, as Java requires. The local field count sizes the base class's table of
        // observable slots that a subclass can register.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field must be assigned exactly once before the constructor returns. These
        // assignments copy references, so the fields point at the same view objects as the
        // caller's arguments.
        this.backButton = backButton;
        this.photoCounterText = photoCounterText;
        this.photoPager = photoPager;
        this.photoLayout = photoLayout;
        this.playIcon = playIcon;
        this.nextButton = nextButton;
        this.stubLayout = stubLayout;
        this.contactButton = contactButton;
        this.propertyTitle = propertyTitle;
        this.propertySubtitle = propertySubtitle;
        this.developmentStatusLayout = developmentStatusLayout;
        this.developmentLogoLayout = developmentLogoLayout;
        this.developmentNameLayout = developmentNameLayout;
        this.areaText = areaText;
        this.areaButton = areaButton;
        this.bathButton = bathButton;
        this.bathText = bathText;
        this.condoHeaderText = condoHeaderText;
        this.garagesText = garagesText;
        this.garagesLabel = garagesLabel;
        this.iptuHeaderText = iptuHeaderText;
        this.priceText = priceText;
        this.priceFromText = priceFromText;
        this.roomsLayout = roomsLayout;
        this.roomsLabel = roomsLabel;
        this.extraText = extraText;
        this.promotionDiscountIcon = promotionDiscountIcon;
        this.tabLayout = tabLayout;
        this.promotionIcon = promotionIcon;
        this.promotionStrikePrice = promotionStrikePrice;
        this.promotionSoldOutText = promotionSoldOutText;
        this.photoButtonLayout = photoButtonLayout;
        this.videoButtonText = videoButtonText;
        this.virtualTourText = virtualTourText;
        this.promotionPriceText = promotionPriceText;
        // The last field assignment. Once the constructor returns, every final view field holds
        // the value the caller passed. The @NonNull annotations on the fields are not checked
        // here, so a null argument is stored as null.
        this.inactiveText = inactiveText;
    }

}
