// Stand-in for the android-target-tooltip library (it.sephiroth.android.library.tooltip; not
// served): a text bubble in a popup window above or below its anchor view, shown after its show
// delay, closed by a touch inside or outside as its close policy says, or after its timeout.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {
    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public static final class ClosePolicy {
        boolean closeInside;
        boolean consumeInside;
        boolean closeOutside;
        boolean consumeOutside;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            closeInside = close;
            consumeInside = consume;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            closeOutside = close;
            consumeOutside = consume;
            return this;
        }
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.TOP;
        ClosePolicy closePolicy = new ClosePolicy();
        long closeAfter;
        long activateDelay;
        long showDelay;
        CharSequence text;
        int maxWidth = -1;
        int styleId;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        /** A timeout of 0 keeps the tooltip until the policy closes it. */
        public Builder closePolicy(ClosePolicy policy, long timeout) {
            this.closePolicy = policy;
            this.closeAfter = timeout;
            return this;
        }

        public Builder activateDelay(long delay) {
            this.activateDelay = delay;
            return this;
        }

        public Builder showDelay(long delay) {
            this.showDelay = delay;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** The bubble has no arrow here. */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        /** The anchor gets no overlay here. */
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        /** The popup window is always kept on screen. */
        public Builder fitToScreen(boolean fit) {
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        /** The bubble does not float here. */
        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder build() {
            if (anchor == null) {
                throw new IllegalStateException("an anchor view is required");
            }
            return this;
        }
    }

    public static final class TooltipView {
        private final Builder builder;
        private final PopupWindow popup;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private long shownAt;

        TooltipView(Context context, final Builder builder) {
            this.builder = builder;
            TextView text = new TextView(context);
            if (builder.styleId != 0) {
                text.setTextAppearance(builder.styleId);
            }
            text.setText(builder.text);
            if (builder.maxWidth > 0) {
                text.setMaxWidth(builder.maxWidth);
            }
            popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bubble's colour is fixed here, and the style id only sets the text appearance.
            // The library's style also gives the bubble its colours.
            popup.setBackgroundDrawable(new ColorDrawable(0xEE333333));
            popup.setOutsideTouchable(builder.closePolicy.closeOutside);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (System.currentTimeMillis() - shownAt < builder.activateDelay) {
                        return false;
                    }
                    boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE;
                    if (outside ? builder.closePolicy.closeOutside : builder.closePolicy.closeInside) {
                        hide();
                    }
                    return outside ? builder.closePolicy.consumeOutside : builder.closePolicy.consumeInside;
                }
            });
        }

        public void show() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View anchor = builder.anchor;
                    if (anchor.getWindowToken() == null) {
                        return;
                    }
                    View content = popup.getContentView();
                    content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    // Only TOP puts the bubble above the anchor. BOTTOM, LEFT, RIGHT and CENTER
                    // all drop it below the anchor's left edge, unlike the library, which places
                    // it on the named side.
                    int y = builder.gravity == Gravity.TOP ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
                    popup.showAsDropDown(anchor, 0, y);
                    shownAt = System.currentTimeMillis();
                    if (builder.closeAfter > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hide();
                            }
                        }, builder.closeAfter);
                    }
                }
            }, builder.showDelay);
        }

        public void hide() {
            handler.removeCallbacksAndMessages(null);
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
