package com.project.vivareal.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.cardview.widget.CardView;

import com.brimeria.zap.views.imagegallery.carousel.ImageCarouselView;
import com.project.vivareal.core.databinding.PropertyCardBinding;
import com.project.vivareal.core.ui.viewModels.PropertyCardViewModel;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyFilter;

/**
 * The card of one listing in a list: photos, price, address and features, bound from a
 * PropertyCardViewModel.
 */
public class PropertyCardView extends CardView {

    private final PropertyCardBinding binding;
    private ActionsClickListener actionsClickListener;

    public interface ActionsClickListener {
        void onSavePropertyClicked(View view);
    }

    public PropertyCardView(Context context) {
        this(context, null);
    }

    public PropertyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = PropertyCardBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setActionClickListener(ActionsClickListener actionsClickListener) {
        this.actionsClickListener = actionsClickListener;
    }

    /**
     * Prices are those of a sale when businessId is the sale business; the distance pair is the
     * walking sentence and the transit location, or null.
     */
    public void bind(Property property, String businessId, String[] distanceBetweenPublicTransport, boolean mustShowFavoriteIcon) {
        boolean isVENTAFiltered = PropertyFilter.getBusinessVenta().equalsIgnoreCase(businessId);
        binding.setViewModel(new PropertyCardViewModel(getContext(), property, isVENTAFiltered, actionsClickListener,
                distanceBetweenPublicTransport, mustShowFavoriteIcon));
        binding.executePendingBindings();
    }

    public ImageCarouselView getImageCarouselView() {
        return binding.propertyMainPhoto;
    }

    /**
     * The public-transport badge pulses while shown. A view's animation ends when it leaves the
     * window, so a card that comes back starts it again.
     */
    public void restartAnimationIfNecessary() {
        View badge = binding.badgeDistanceBetweenPublicTransport;
        if (badge.getVisibility() == VISIBLE) {
            Animation pulse = new AlphaAnimation(1, 0.3f);
            pulse.setDuration(800);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setRepeatCount(Animation.INFINITE);
            badge.startAnimation(pulse);
        } else {
            badge.clearAnimation();
        }
    }
}
