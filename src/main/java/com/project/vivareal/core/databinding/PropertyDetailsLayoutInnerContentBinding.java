/*
 * Declares the base binding for the property details inner content layout. It keeps public final
 * references to a set of the layout's views and a nullable viewModel variable, and leaves
 * setViewModel to a concrete subclass. The constructor receives the layout's views in a fixed
 * positional order and stores some of them under field names that often differ from the parameter
 * names. It forwards the binding component, the root and the local field count to ViewDataBinding.
 */
package com.project.vivareal.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager.widget.ViewPager;

import com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel;

public abstract class PropertyDetailsLayoutInnerContentBinding extends ViewDataBinding {

    @NonNull
    public final ImageView photoLeft;
    @NonNull
    public final ImageView photoRight;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final LinearLayout leftContainer;
    @NonNull
    public final ViewPager photoPager;
    @NonNull
    public final LinearLayout rightContainer;
    /**
     * ViewStubProxy wraps the layout's view stub: it holds the stub before inflation and the
     * inflated view after it, so callers must check whether it is inflated before using the
     * inflated view.
     */
    @NonNull
    public final ViewStubProxy stubContainer;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final ImageView iconPrimary;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView areaText;
    @NonNull
    public final ImageView iconSecondary;
    @NonNull
    public final TextView bathroomsText;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final TextView condoText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView garagesText;
    @NonNull
    public final TextView iptuText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView extraText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView infoTwoText;
    @NonNull
    public final TextView infoOneText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView infoFourText;
    @NonNull
    public final TextView infoFiveText;
    @NonNull
    public final RadioButton optionOneRadio;
    @NonNull
    public final RadioButton optionThreeRadio;
    @NonNull
    public final RadioButton optionTwoRadio;
    @NonNull
    public final TextView infoThreeText;
    @NonNull
    public final TextView roomsText;
    @NonNull
    public final View footerDivider;
    @NonNull
    public final View bottomDivider;
    // variables
    @Nullable
    public PropertyDetailsViewModel viewModel;

    /**
     * Parameters are matched by position, not by name, to the slot order the subclass passes in,
     * so reordering them breaks every caller.
     */
    public PropertyDetailsLayoutInnerContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Barrier bottomMediasInfoBarrier
        , Barrier footerTextsinfoBarrier
        , Barrier topMediasInfoBarrier
        , Button secondaryButton
        , View bottomDivider
        , ImageView backgroundImage
        , ImageView leftImgView
        , ImageView rightImgView
        , FrameLayout fLeft
        , View headerDivider
        , Button actionButton
        , LinearLayout actionsContainer
        , FrameLayout fRight
        , View middleHeaderDivider
        , ViewPager viewPager
        , LinearLayout infoContainer
        , ViewStubProxy stubMap
        , TextView headerTitleText
        , TextView headerSubtitleText
        , TextView areaLabelText
        , ImageView titleTopIcon
        , View contentDivider
        , TextView areaText
        , ImageView secondaryIcon
        , TextView bathroomsText
        , TextView captionText
        , TextView condoText
        , TextView descriptionText
        , TextView footerText
        , TextView garagesText
        , TextView iptuText
        , TextView priceText
        , TextView subtitleText
        , TextView titleText
        , TextView titlesAddressText
        , TextView valueText
        , TextView summaryText
        , ConstraintLayout contentLayout
        , TextView sectionTitleText
        , TextView sectionSubtitleText
        , TextView sectionDescriptionText
        , TextView sectionCaptionText
        , TextView sectionFooterText
        , RadioButton optionOneRadio
        , RadioButton optionThreeRadio
        , RadioButton optionTwoRadio
        , RadioGroup optionsRadioGroup
        , TextView optionsTitleText
        , TextView optionsCaptionText
        , View optionsTopDivider
        , View optionsBottomDivider
        , View footerDivider
        , FrameLayout leftOuterContainer
        , FrameLayout rightOuterContainer
        ) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        // Field names do not follow parameter names: photoLeft and photoRight hold the left and
        // right image views, and leftContainer holds actionsContainer.
        this.photoLeft= leftImgView;
        this.photoRight= rightImgView;
        this.actionButton= actionButton;
        this.leftContainer= actionsContainer;
        this.photoPager= viewPager;
        // rightContainer holds infoContainer, and labelText holds the area label view.
        this.rightContainer= infoContainer;
        this.stubContainer= stubMap;
        this.labelText= areaLabelText;
        this.iconPrimary= titleTopIcon;
        this.dividerView= contentDivider;
        this.areaText= areaText;
        this.iconSecondary= secondaryIcon;
        this.bathroomsText= bathroomsText;
        this.captionText= captionText;
        this.condoText= condoText;
        this.descriptionText= descriptionText;
        this.footerText= footerText;
        this.garagesText= garagesText;
        this.iptuText= iptuText;
        this.priceText= priceText;
        this.subtitleText= subtitleText;
        this.titleText= titleText;
        // addressText, extraText and rootLayout take titlesAddressText, summaryText and
        // contentLayout.
        this.addressText= titlesAddressText;
        this.valueText= valueText;
        this.extraText= summaryText;
        this.rootLayout= contentLayout;
        // The info and detail fields take the section texts: infoTwoText the section title,
        // infoOneText the subtitle, detailText the description, infoFourText the caption and
        // infoFiveText the footer.
        this.infoTwoText= sectionTitleText;
        this.infoOneText= sectionSubtitleText;
        this.detailText= sectionDescriptionText;
        this.infoFourText= sectionCaptionText;
        this.infoFiveText= sectionFooterText;
        this.optionOneRadio= optionOneRadio;
        this.optionThreeRadio= optionThreeRadio;
        this.optionTwoRadio= optionTwoRadio;
        // infoThreeText holds the options title view and roomsText holds the options caption view.
        this.infoThreeText= optionsTitleText;
        this.roomsText= optionsCaptionText;
        this.footerDivider= footerDivider;
        this.bottomDivider= bottomDivider;
    }
    /**
     * The card binding calls this from executeBindings with the same model it gives the outer
     * content binding; the subclass decides how this layout refreshes from it.
     */
    public abstract void setViewModel(@Nullable PropertyDetailsViewModel vm);
}
