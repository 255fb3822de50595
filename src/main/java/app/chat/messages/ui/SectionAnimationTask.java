package app.chat.messages.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jalderex.chat.R$anim;
import com.jalderex.chat.R$id;

public final class SectionAnimationTask implements Runnable
{
    public final SectionViewListener fragment;

    public SectionAnimationTask(SectionViewListener fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        Context context = fragment.this$0.getContext();
        if (context != null)
        {
            TextView sectionView = (TextView) fragment.this$0._$_findCachedViewById(R$id.sectionView);
            if (sectionView != null)
            {
                Animation animationOuts = AnimationUtils.loadAnimation(context, R$anim.slide_to_top);
                sectionView.startAnimation(animationOuts);
            }

            sectionView = (TextView) fragment.this$0._$_findCachedViewById(R$id.sectionView);
            if (sectionView != null)
            {
                sectionView.setVisibility(View.GONE);
            }
        }
    }
}
