/*
 * Shows a promotional header in one of two layouts: a headline with the result count, or a
 * closable description. A neon image in it flickers without end. The flicker bounces between two
 * alpha animations: when one ends, its listener starts the other with a fresh random duration for
 * as long as mAnimating is true. startAnimations begins this loop, and stopAnimations must clear
 * the flag before cancelling so the end callbacks do not restart it. Taps on the row and on the
 * close button go to the listener given at construction.
 */
package com.project.vivareal.core.ui.holders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.core.R;

import java.util.Random;

public class PromotionHeaderViewHolder extends RecyclerView.ViewHolder {

    private View neon_image;
    /**
     * Fades the image in from alpha 0 to 1; animationOff is the reverse.
     */
    private final Animation animationOn = new AlphaAnimation(0, 1);
    private final Animation animationOff = new AlphaAnimation(1, 0);
    private TextView descriptionView;
    private TextView headlineView;
    private TextView fakeButton;
    private View closeButton;
    private Context mContext;
    private PromotionHeaderListener mCallback;
    /**
     * Set only by startAnimations and stopAnimations; the end listeners read it to decide whether
     * the loop goes on.
     */
    private boolean mAnimating;

    public interface PromotionHeaderListener {
        void onHeaderClicked();
        void onCloseButtonClicked();
    }

    public PromotionHeaderViewHolder(Context context, PromotionHeaderListener callback) {
        super(View.inflate(context, R.layout.promotion_header, null));
        // Must run before any use of the view fields, such as the description text set further
        // down in this constructor.
        bind(this.itemView);
        this.mContext = context;
        this.mCallback = callback;

        // Marks the row under the tag_key_full_width_header key, for any code that reads this tag.
        this.itemView.setTag(R.id.tag_key_full_width_header, true);

        // Each animation starts with its own random duration and its own interpolator: overshoot
        // when fading in, bounce when fading out.
        animationOn.setDuration(randomDuration());
        animationOn.setInterpolator(new OvershootInterpolator());
        animationOff.setDuration(randomDuration());
        animationOff.setInterpolator(new BounceInterpolator());

        animationOn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Returns once stopAnimations has run, so the loop ends instead of starting the
                // next fade.
                if (!mAnimating) return;
                animationOff.setDuration(randomDuration());
                neon_image.startAnimation(animationOff);
            }
        });

        animationOff.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (!mAnimating) return;
                animationOn.setDuration(randomDuration());
                neon_image.startAnimation(animationOn);
            }
        });

        descriptionView.setText(Html.fromHtml(this.itemView.getContext().getString(R.string.label_promotion_description)));

        // With a null callback no click listeners are set, so neither the row nor the close button
        // is wired.
        if (this.mCallback != null) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onHeaderClicked();
                    }
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onCloseButtonClicked();
                    }
                }
            });
        }

    }

    private long randomDuration() {
        // nextInt(1800) yields 0 to 1799, so durations range from 500 to 2299 ms. A new Random is
        // created on each call.
        return new Random().nextInt(1800) + 500;
    }

    /**
     * With a headline, the button text shows countProperties through the range label (42 fills the
     * label's placeholder with 42), and the description and close button are hidden. Without a
     * headline, only the description and the close button are shown.
     */
    public void bind(boolean hasHeadline, int countProperties) {
        if (hasHeadline) {
            this.fakeButton.setText(Html.fromHtml(this.mContext.getString(R.string.label_properties_found_range, countProperties)));
            this.headlineView.setText(Html.fromHtml(this.mContext.getString(R.string.label_promotion_headline)));
            this.fakeButton.setVisibility(View.VISIBLE);
            this.headlineView.setVisibility(View.VISIBLE);
            this.descriptionView.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.GONE);
        } else {
            this.descriptionView.setText(Html.fromHtml(this.mContext.getString(R.string.label_promotion_description)));
            this.fakeButton.setVisibility(View.GONE);
            this.headlineView.setVisibility(View.GONE);
            this.descriptionView.setVisibility(View.VISIBLE);
            this.closeButton.setVisibility(View.VISIBLE);
        }
    }

    public void startAnimations() {
        mAnimating = true;
        // Begins with the fade-out; its end listener then starts the fade-in.
        neon_image.startAnimation(animationOff);
    }

    public void stopAnimations() {
        // Cleared first so that the end callbacks fired by cancelling return without starting the
        // other animation.
        mAnimating = false;
        neon_image.clearAnimation();
        animationOff.cancel();
        animationOn.cancel();
    }

    /**
     * Looks up the child views; this overload is separate from the public bind, which fills them
     * with data.
     */
    private void bind(View view) {
        neon_image = view.findViewById(R.id.neon_imageview);
        descriptionView = (TextView) view.findViewById(R.id.promotion_header_description);
        headlineView = (TextView) view.findViewById(R.id.promotion_header_headline);
        fakeButton = (TextView) view.findViewById(R.id.promotion_header_btn);
        closeButton = view.findViewById(R.id.close_button);
    }
}
