/*
 * Compound counter view that shows a count between plus and minus buttons, kept within minCount
 * and maxCount by increment and decrement. Bounds come from XML attributes before the layout is
 * inflated. Every change goes through notifyCountChanged, which refreshes the text and passes the
 * view id and new count to the listener.
 */
package com.project.vivareal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.vivareal.R;

public class PlusMinusPicker extends RelativeLayout {

    public int count;
    /**
     * These initial values are replaced by readAttributes, which uses 0 for the minimum and 4 for
     * the maximum when the attributes are absent.
     */
    public int minCount = 1;
    public int maxCount = 4;
    public View plusButton;
    public View minusButton;
    public TextView countView;
    public OnCountChangedListener countChangedListener;

    public PlusMinusPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes must be read first because initViews seeds count from minCount.
        readAttributes(context, attributeSet);
        initViews();
    }

    public void decrement() {
        // With minCount 1 and count 1, a minus click changes nothing and makes no listener call.
        if (count > minCount) {
            count--;
            notifyCountChanged();
        }
    }

    public void increment() {
        if (count < maxCount) {
            count++;
            notifyCountChanged();
        }
    }

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PlusMinusPicker, 0, 0);
        try {
            // Attributes are read by styleable index; recycle in finally releases the array even
            // if reading throws.
            minCount = typedArray.getInteger(1, 0);
            maxCount = typedArray.getInteger(0, 4);
        } finally {
            typedArray.recycle();
        }
    }

    public final void initViews() {
        count = minCount;

        inflate(getContext(), R.layout.layout_plus_minus_picker, this);

        plusButton = findViewById(R.id.plus_button);
        minusButton = findViewById(R.id.minus_button);
        countView = (TextView) findViewById(R.id.count);

        plusButton.setOnClickListener(this::onPlusClick);
        minusButton.setOnClickListener(this::onMinusClick);

        // Shows the starting count; no listener can be set yet during construction, so only the
        // text updates.
        notifyCountChanged();
    }

    private void onMinusClick(View view) {
        decrement();
    }

    private void onPlusClick(View view) {
        increment();
    }

    public int getCount() {
        return count;
    }

    public final void notifyCountChanged() {
        // countView is null until initViews has inflated the layout.
        if (countView != null) {
            countView.setText(String.valueOf(count));
        }

        if (countChangedListener != null) {
            // Passing getId lets one listener serve several pickers.
            countChangedListener.onCountChanged(getId(), count);
        }
    }

    /**
     * Stores the value as given; only increment and decrement check the bounds.
     */
    public void setCount(int count) {
        this.count = count;
        notifyCountChanged();
    }

    /**
     * Leaves the current count as it is, even if it is now above the new maximum.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnCountChangedListener(OnCountChangedListener countChangedListener) {
        this.countChangedListener = countChangedListener;
    }

    public interface OnCountChangedListener {
        void onCountChanged(int viewId, int newCont);
    }
}
