/*
 * Base for list entries that carry a name, a selected flag and a mode that tells an item from a
 * title. writeToParcel writes the flag as a byte, then the name, then the mode ordinal, and the
 * Parcel constructor reads them back in that same order.
 */
package com.project.vivareal.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectItemBase implements Parcelable
{
    public static final Creator<SelectItemBase> CREATOR = new Creator<SelectItemBase>()
    {
        @Override
        public SelectItemBase createFromParcel(Parcel in)
        {
            return new SelectItemBase(in);
        }

        @Override
        public SelectItemBase[] newArray(int size)
        {
            return new SelectItemBase[size];
        }
    };
    private boolean mSelected = false;
    /**
     * New entries are items, not titles, unless the two-argument constructor or setMode says
     * otherwise.
     */
    private MODE mMode = MODE.ITEM;
    public String mName;

    public SelectItemBase()
    {
    }

    public SelectItemBase(String name, MODE mode)
    {
        mName = name;
        mMode = mode;
    }

    public MODE getMode()
    {
        return mMode;
    }

    public String getName()
    {
        return mName;
    }

    public boolean isSelected()
    {
        return mSelected;
    }

    public void setMode(MODE mode)
    {
        mMode = mode;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public void setSelected(boolean selected)
    {
        mSelected = selected;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.mName);
        // -1 stands for a null mode; anything else is the enum ordinal.
        dest.writeInt(this.mMode == null ? -1 : this.mMode.ordinal());
    }

    public SelectItemBase(Parcel in)
    {
        this.mSelected = in.readByte() != 0;
        this.mName = in.readString();
        int tmpMMode = in.readInt();
        // Ordinals map back through values(), so reordering the MODE constants would change how
        // parcels already written are read.
        this.mMode = tmpMMode == -1 ? null : MODE.values()[tmpMMode];
    }

    public enum MODE
    {
        ITEM, TITLE
    }
}
