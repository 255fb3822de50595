/*
 * Represents one selectable property type, built from a UnityType constant whose name becomes the
 * id and whose description and url fill the other fields. The static factories walk
 * UnityType.values() to build fresh lists: all types, the commercial ones, or everything but house
 * and apartment. Equality and hash use the id only, so items from separate calls compare equal.
 * getName returns the description instead of the inherited name field. Parceling writes and reads
 * the three own strings in the same order; the selection and mode state from SelectItemBase is not
 * written.
 */
package com.project.vivareal.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.project.vivareal.core.enums.UnityType;

import java.util.ArrayList;
import java.util.List;

public class PropertyType extends SelectItemBase implements Parcelable
{
    public static final Creator<PropertyType> CREATOR = new Creator<PropertyType>()
    {
        @Override
        public PropertyType createFromParcel(Parcel in)
        {
            return new PropertyType(in);
        }

        @Override
        public PropertyType[] newArray(int size)
        {
            return new PropertyType[size];
        }
    };
    private String propertyTypeId;
    private String propertyType;
    private String propertyTypeUrl;

    /**
     * Starts with an empty id so that equals and hashCode, which call methods on it, work before
     * an id is set.
     */
    public PropertyType()
    {
        propertyTypeId = "";
    }

    public static List<PropertyType> getAll()
    {
        List<PropertyType> result = new ArrayList<>();
        for (UnityType item : UnityType.values())
        {
            result.add(new PropertyType(item));
        }

        return result;
    }

    public static PropertyType getApartment()
    {
        return new PropertyType(UnityType.APARTMENT);
    }

    public static List<PropertyType> getCommercialProperties()
    {
        List<PropertyType> result = new ArrayList<>();
        for (UnityType item : UnityType.values())
        {
            if (item.isCommercialProperty)
            {
                result.add(new PropertyType(item));
            }
        }

        return result;
    }

    public static PropertyType getHouse()
    {
        return new PropertyType(UnityType.HOME);
    }

    /**
     * Every type except HOME and APARTMENT, in enum order.
     */
    public static List<PropertyType> getOthers()
    {
        List<PropertyType> result = new ArrayList<>();
        for (UnityType item : UnityType.values())
        {
            if (!UnityType.HOME.equals(item) && !UnityType.APARTMENT.equals(item))
            {
                result.add(new PropertyType(item));
            }
        }

        return result;
    }

    /**
     * Only the id counts; the description and url are ignored.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        PropertyType that = (PropertyType) obj;

        return propertyTypeId.equals(that.propertyTypeId);

    }

    @Override
    public String getName()
    {
        return getPropertyType();
    }

    public String getPropertyType()
    {
        return this.propertyType;
    }

    public String getPropertyTypeId()
    {
        return this.propertyTypeId;
    }

    public String getPropertyTypeUrl()
    {
        return propertyTypeUrl;
    }

    @Override
    public int hashCode()
    {
        return propertyTypeId.hashCode();
    }

    /**
     * Builds the commercial list on each call and relies on id equality for contains; returns true
     * for every non-commercial type.
     */
    public boolean isPropertyWithRoomsBathroomsGarages()
    {
        return !PropertyType.getCommercialProperties().contains(this);
    }

    public void setPropertyType(String propertyType)
    {
        this.propertyType = propertyType;
    }

    /**
     * Keep this non-null, since equals and hashCode call methods on it.
     */
    public void setPropertyTypeId(String propertyTypeId)
    {
        this.propertyTypeId = propertyTypeId;
    }

    public void setPropertyTypeUrl(String propertyTypeUrl)
    {
        this.propertyTypeUrl = propertyTypeUrl;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(propertyTypeId);
        dest.writeString(propertyType);
        dest.writeString(propertyTypeUrl);
    }

    public PropertyType(UnityType unityType)
    {
        propertyTypeId = unityType.name();
        propertyType = unityType.description;
        propertyTypeUrl = unityType.url;
    }

    public PropertyType(Parcel in)
    {
        propertyTypeId = in.readString();
        propertyType = in.readString();
        propertyTypeUrl = in.readString();
    }
}
