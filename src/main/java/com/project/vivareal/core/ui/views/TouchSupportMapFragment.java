package com.project.vivareal.core.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Extension of map support fragment that uses a touchable wrapper to detect and propagate touch events
 */
public class TouchSupportMapFragment extends SupportMapFragment {

    public TouchableWrapper mTouchView;
    public View mOriginalContentView;

    private MapTouchedListener mCallback;

    /**
     * Override the getView() function to make it return the mOriginalContentView attribute that was set when onCreateView was called
     * and not the new mTouchView set on onCreateView
     *
     * @return the original content view created in onCreateView
     */
    @Override
    public View getView() {
        return mOriginalContentView;
    }

    @Override
    public void onAttach(Context context) {
        // A listener given through setOnTouchListener before attach is kept. Otherwise the host
        // context becomes the listener, but only if it implements MapTouchedListener.
        super.onAttach(context);
        if(mCallback == null){
            if(context instanceof MapTouchedListener) {
                mCallback = (MapTouchedListener)context;
            }
        }
    }

    /**
     * creates a new Touchable wrapper view with the original map view as it's child
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
        mTouchView  = new TouchableWrapper(getContext());
        mTouchView.addView(mOriginalContentView);
        return mTouchView;
    }

    /**
     * sets the new map touched listener to be notified about the map touches
     *
     * @param mapTouchedListener the new map touched listener
     */
    public void setOnTouchListener(MapTouchedListener mapTouchedListener){
        // Replaces any listener taken from the host context in onAttach.
        this.mCallback = mapTouchedListener;
    }

    /**
     * very simple class that just notifies the interested parties when the map is touched and released
     */
    public class TouchableWrapper extends FrameLayout{

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
             if(mCallback != null){
                 switch(event.getAction()) {
                     case MotionEvent.ACTION_DOWN:
                         mCallback.onMapTouched(true);
                         break;
                     case MotionEvent.ACTION_UP:
                     case MotionEvent.ACTION_CANCEL:
                         mCallback.onMapTouched(false);
                         break;
                 }
             }
             return super.dispatchTouchEvent(event);
        }
    }

    public interface MapTouchedListener{
        void onMapTouched(boolean touched);
    }
}
