/*
 * Carries a promotion's id, name, discount, price, display flag and status, and implements
 * Parcelable so it can travel in Intents and Bundles. writeToParcel and the Parcel constructor
 * must keep the same field order, and CREATOR connects that constructor to Android's unparceling.
 * updatePromotion overwrites this instance in place with another promotion's values.
 */
package com.project.vivareal.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Promotion implements Parcelable {

    private long promotionId;
    private String promotionName;
    private double discount;
    private boolean showDiscount;
    private String status;
    private double promotionPrice;

    public Promotion() { }

    public double getDiscount() {
        return discount;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public String getStatus() {
        return status;
    }

    public boolean isShowDiscount() {
        return showDiscount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setShowDiscount(boolean showDiscount) {
        this.showDiscount = showDiscount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Copies all six fields onto this object, so existing references to it see the new values; a
     * null argument throws NullPointerException.
     */
    public void updatePromotion(Promotion promotion) {
        this.setShowDiscount(promotion.isShowDiscount());
        this.setStatus(promotion.getStatus());
        this.setPromotionName(promotion.getPromotionName());
        this.setPromotionId(promotion.getPromotionId());
        this.setDiscount(promotion.getDiscount());
        this.setPromotionPrice(promotion.getPromotionPrice());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as long, String, double, byte, String, double; the Parcel constructor must read
        // in exactly this order, or later fields would take bytes meant for others.
        dest.writeLong(this.promotionId);
        dest.writeString(this.promotionName);
        dest.writeDouble(this.discount);
        // Parcel has no boolean write here, so the flag is stored as byte 1 or 0 and read back as
        // true for any non-zero byte.
        dest.writeByte(this.showDiscount ? (byte) 1 : (byte) 0);
        dest.writeString(this.status);
        dest.writeDouble(this.promotionPrice);
    }

    public Promotion(Parcel in) {
        this.promotionId = in.readLong();
        this.promotionName = in.readString();
        this.discount = in.readDouble();
        this.showDiscount = in.readByte() != 0;
        this.status = in.readString();
        this.promotionPrice = in.readDouble();
    }

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    public enum Status {
        ACTIVE, FINISHED, FEATURED;

        /**
         * Unlike DevelopmentInformation.DiscountStatus.from, this match is case-sensitive:
         * "ACTIVE" gives ACTIVE but "active" gives FINISHED, as do null and unknown values.
         */
        public static Status from(String status) {
            if (status != null) {
                switch (status) {
                    case "FINISHED":
                        return FINISHED;
                    case "FEATURED":
                        return FEATURED;
                    case "ACTIVE":
                        return ACTIVE;
                }
            }
            return FINISHED;
        }
    }
}
