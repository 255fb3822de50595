/*
 * Holds the tapped listing, the screen it was tapped on, and the tapped view's position and size.
 * writeToParcel stores the five fields in a fixed order, and CREATOR rebuilds the event through
 * the Parcel constructor, which reads them back in that same order.
 */
package com.project.vivareal.core.common.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.pojos.Property;

/**
 * A lead button was tapped on a listing: the screen that hosts it sends the lead, with the sending
 * animation starting from the tapped view. Parcelable, so that a lead still pending survives the
 * activity's recreation.
 */
public class ExecuteLeadAnimatedEvent implements Parcelable {

    private final Property property;
    private final ScreenOption screenSource;
    /**
     * Stored as passed, so the caller and the event share one array.
     */
    private final int[] viewPosition;
    private final int clickedViewWidth;
    private final int clickedViewHeight;

    public ExecuteLeadAnimatedEvent(Property property, ScreenOption screenSource, int[] viewPosition,
                                    int clickedViewWidth, int clickedViewHeight) {
        this.property = property;
        this.screenSource = screenSource;
        this.viewPosition = viewPosition;
        this.clickedViewWidth = clickedViewWidth;
        this.clickedViewHeight = clickedViewHeight;
    }

    /**
     * Must read in exactly the order writeToParcel writes: property, screen source, position
     * array, width, then height. Changing either side alone shifts every later field and restores
     * wrong values or fails.
     */
    protected ExecuteLeadAnimatedEvent(Parcel in) {
        this(in.readParcelable(Property.class.getClassLoader()), (ScreenOption) in.readSerializable(),
                in.createIntArray(), in.readInt(), in.readInt());
    }

    public Property getProperty() {
        return property;
    }

    public ScreenOption getScreenSource() {
        return screenSource;
    }

    /**
     * The tapped view's position on screen, x then y.
     */
    public int[] getViewPosition() {
        return viewPosition;
    }

    public int getClickedViewWidth() {
        return clickedViewWidth;
    }

    public int getClickedViewHeight() {
        return clickedViewHeight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(property, flags);
        // ScreenOption travels as a Serializable, which is why the Parcel constructor casts it
        // back.
        dest.writeSerializable(screenSource);
        // writeIntArray also stores the length that createIntArray uses, and a null array comes
        // back as null.
        dest.writeIntArray(viewPosition);
        dest.writeInt(clickedViewWidth);
        dest.writeInt(clickedViewHeight);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are among the contents.
        return 0;
    }

    /**
     * Android looks this field up by its name to rebuild the event from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<ExecuteLeadAnimatedEvent> CREATOR = new Creator<ExecuteLeadAnimatedEvent>() {
        @Override
        public ExecuteLeadAnimatedEvent createFromParcel(Parcel in) {
            return new ExecuteLeadAnimatedEvent(in);
        }

        @Override
        public ExecuteLeadAnimatedEvent[] newArray(int size) {
            return new ExecuteLeadAnimatedEvent[size];
        }
    };
}
