/*
 * Holds the score and comment of one NPS answer and moves them through a Parcel. writeToParcel
 * writes the score and then the comment, and the protected constructor reads them back in the same
 * order. CREATOR is the factory Android looks up to rebuild the object. setScore stores whatever
 * int it gets.
 */
package com.project.vivareal.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's NPS answer: a score from 0 to 10 and an optional comment.
 */
public class Nps implements Parcelable {

    private int score;
    private String comment;

    public Nps() { }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in Nps(Parcel). A null comment is written as null and
        // read back as null.
        dest.writeInt(score);
        dest.writeString(comment);
    }

    protected Nps(Parcel in) {
        score = in.readInt();
        comment = in.readString();
    }

    /**
     * Android finds this factory by the field name CREATOR; newArray only gives an array of nulls
     * of the size asked.
     */
    public static final Creator<Nps> CREATOR = new Creator<Nps>() {
        @Override
        public Nps createFromParcel(Parcel in) {
            return new Nps(in);
        }

        @Override
        public Nps[] newArray(int size) {
            return new Nps[size];
        }
    };
}
