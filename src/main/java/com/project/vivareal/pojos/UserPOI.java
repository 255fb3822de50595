/*
 * A user-chosen point of interest with name, address, category text, place id, coordinates and a
 * PlaceTypeEnum. It can be built from a ColumbusPlace, from a Places SDK Place, or from a Parcel.
 * writeToParcel and the Parcel constructor use the same field order. placeType starts as OTHER and
 * its setter refuses null, but a parcel can still restore it as null.
 */
package com.project.vivareal.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.places.api.model.Place;
import com.project.vivareal.core.enums.PlaceTypeEnum;

public class UserPOI implements Parcelable
{
    public static final Creator<UserPOI> CREATOR = new Creator<UserPOI>()
    {

        @Override
        public UserPOI createFromParcel(Parcel source)
        {
            return new UserPOI(source);
        }

        @Override
        public UserPOI[] newArray(int size)
        {
            return new UserPOI[size];
        }
    };
    /**
     * Key names; EXTRA_ID appends ".ID" to EXTRA.
     */
    public static final String EXTRA = "com.project.vivareal.core.model.UserPOI";
    public static final String EXTRA_ID = EXTRA + ".ID";
    private String name;
    private String address;
    private String type;
    private String placeId;
    private double latitude;
    private double longitude;
    /**
     * Stays as the value when no category maps to an enum constant.
     */
    private PlaceTypeEnum placeType = PlaceTypeEnum.OTHER;
    private String placeName;

    public UserPOI()
    {

    }

    /**
     * The place name fills name, placeId and placeName alike; no separate id is taken from a
     * ColumbusPlace.
     */
    public UserPOI(ColumbusPlace place)
    {
        this.name = place.getName();
        this.type = place.getCategory();

        try {
            // valueOf needs the exact constant name; a category that matches none falls back to
            // OTHER.
            this.placeType = PlaceTypeEnum.valueOf(this.type);
        } catch (IllegalArgumentException e) {
            this.placeType = PlaceTypeEnum.OTHER;
        }

        this.placeId = place.getName();
        this.latitude = place.getLatitude();
        this.longitude = place.getLongitude();
        this.placeName = place.getName();
    }

    /**
     * Name and address are copied only when present; type stays null and placeType stays OTHER.
     */
    public UserPOI(Place place)
    {
        if (place.getName() != null)
        {
            this.placeName = this.name = place.getName();
        }

        if (place.getAddress() != null)
        {
            this.address = place.getAddress();
        }

        this.placeId = place.getId();
        this.latitude = place.getLatLng().latitude;
        this.longitude = place.getLatLng().longitude;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a stored -1 restores a null
     * placeType.
     */
    public UserPOI(Parcel in)
    {
        this.name = in.readString();
        this.address = in.readString();
        this.type = in.readString();
        this.placeId = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.placeName = in.readString();
        int tmpPlaceType = in.readInt();
        this.placeType = tmpPlaceType == -1 ? null : PlaceTypeEnum.values()[tmpPlaceType];
    }

    public String getAddress()
    {
        return this.address;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    public String getName()
    {
        return this.name;
    }

    public String getPlaceId()
    {
        return this.placeId;
    }

    public String getPlaceName()
    {
        return this.placeName;
    }

    public PlaceTypeEnum getPlaceType()
    {
        return placeType;
    }
    public String getType()
    {
        return this.type;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPlaceId(String placeId)
    {
        this.placeId = placeId;
    }

    public void setPlaceName(String placeName)
    {
        this.placeName = placeName;
    }

    /**
     * Null is ignored, so placeType cannot be cleared through this setter.
     */
    public void setPlaceType(PlaceTypeEnum placeType)
    {
        if (placeType != null) {
            this.placeType = placeType;
        }
    }

    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeString(this.type);
        dest.writeString(this.placeId);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.placeName);
        // -1 marks a null type; otherwise the ordinal is written, which depends on the order of
        // PlaceTypeEnum's constants.
        dest.writeInt(this.placeType == null ? -1 : this.placeType.ordinal());
    }
}
