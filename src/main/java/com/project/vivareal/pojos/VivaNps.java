/*
 * Collects one NPS answer, the score and comment together with who gave it and where, through
 * setters only, so Java code can fill an instance but cannot read it back through this class.
 */
package com.project.vivareal.pojos;

import java.io.Serializable;

/**
 * An NPS answer as the NPS API takes it.
 */
public class VivaNps implements Serializable {

    /**
     * An int, so an answer never given a score holds 0.
     */
    private int score;
    private String comment;
    private String userId;
    private String client;
    private String campaign;
    private String phone;
    private String name;
    private String email;

    public void setScore(int score) {
        this.score = score;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
