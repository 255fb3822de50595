/*
 * Slides the fragment's section header out with a slide-to-top animation and then hides it. It
 * does nothing if the fragment has no context, and each step separately tolerates the header view
 * being absent.
 */
package app.chat.messages.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jalderex.chat.R;

public final class SectionAnimationTask implements Runnable
{
    public final MessagesFragment fragment;

    public SectionAnimationTask(MessagesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        Context context = fragment.getContext();
        // A null context means the fragment is not attached, so neither the animation nor the
        // hiding happens.
        if (context != null)
        {
            TextView sectionView = (TextView) fragment._$_findCachedViewById(R.id.sectionView);
            if (sectionView != null)
            {
                Animation animationOuts = AnimationUtils.loadAnimation(context, R.anim.slide_to_top);
                sectionView.startAnimation(animationOuts);
            }

            // The view is looked up again so that hiding still runs when the first lookup found
            // nothing; visibility is set right after the animation starts.
            sectionView = (TextView) fragment._$_findCachedViewById(R.id.sectionView);
            if (sectionView != null)
            {
                sectionView.setVisibility(View.GONE);
            }
        }
    }
}
