/*
 * Holds a contact request (name, email, phone, message, listing reference, type and related flags)
 * and is Serializable so it can be passed as a whole. getLeadValue scores a lead from whether it
 * is a phone lead and from the property's development flag and business id. getLeadType maps the
 * type string to a LeadTypeOption, and isValid checks the name and email before the lead is used.
 */
package com.project.vivareal.pojos;

import com.project.vivareal.core.analytics.enums.LeadTypeOption;
import com.project.vivareal.core.common.EmailUtil;
import com.project.vivareal.core.enums.LeadIntent;
import com.project.vivareal.core.enums.PreferredContact;

import java.io.Serializable;

public class Lead implements Serializable {

    private String form;
    private String message;
    private String phoneNumber;
    private String accountNumber;
    private String reference;
    private String email;
    private String name;
    private String urlFrom;
    private String type;
    private String listingType;
    private String transactionType;
    private boolean moreInfoOptIn;
    private LeadIntent intent;
    private String id;
    private PreferredContact preferredContactSource;

    /**
     * These three strings are the only type values getLeadType recognizes.
     */
    public static final String TYPE_PHONE_VIEW = "PHONE_VIEW";
    public static final String TYPE_CONTACT_FORM = "CONTACT_FORM";
    public static final String TYPE_CONTACT_CHAT = "CONTACT_CHAT";

    /**
     * Phone leads score 14 for development units and 2 otherwise. Other leads score 20 for
     * development units, 4 when businessId is "VENTA", and 3 for "RENTA", null or any other value.
     * For example, a form lead on a non-development property with businessId "VENTA" returns 4.
     */
    public static int getLeadValue(boolean isPhoneLead, Property property, Lead lead) {
        if (isPhoneLead) {
            if (property.isDevelopmentUnit()) {
                return 14;
            } else {
                return 2;
            }
        } else {
            if (property.isDevelopmentUnit()) return 20;
            else {
                // A null businessId also lands here; the equals checks are case-sensitive, so
                // "venta" falls to the final branch and returns 3.
                if ((property.getBusinessId() != null && property.getBusinessId().equals("RENTA")) || (property.getBusinessId() == null)) {
                    return 3;
                } else if (property.getBusinessId() != null && property.getBusinessId().equals("VENTA")) {
                    return 4;
                } else {
                    return 3;
                }
            }
        }
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getForm() {
        return form;
    }

    public String getId() {
        return id;
    }

    public LeadIntent getIntent() {
        return intent;
    }

    /**
     * Returns null both when type is unset and when it matches none of the three constants, so
     * callers must handle null.
     */
    public LeadTypeOption getLeadType() {
        if (type == null)
            return null;
        switch (type) {
            case Lead.TYPE_CONTACT_CHAT:
                return LeadTypeOption.CHAT;
            case Lead.TYPE_CONTACT_FORM:
                return LeadTypeOption.EMAIL;
            case Lead.TYPE_PHONE_VIEW:
                return LeadTypeOption.PHONE;
            default:
                return null;
        }
    }

    public String getListingType() {
        return listingType;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public PreferredContact getPreferredContactSource() {
        return preferredContactSource;
    }

    public String getReference() {
        return reference;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getType() {
        return type;
    }

    public String getUrlFrom() {
        return urlFrom;
    }

    public boolean isMoreInfoOptIn() {
        return moreInfoOptIn;
    }

    public boolean isValid() {
        // Checks run in order (name non-empty, email non-empty, then email format), so the format
        // check only sees non-empty text. Both name and email must be set first, because a null
        // from either getter throws NullPointerException.
        return !getName().isEmpty() && !getEmail().isEmpty() && EmailUtil.isValidEmailAddress(getEmail());
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntent(LeadIntent intent) {
        this.intent = intent;
    }

    public void setListingType(String listingType) {
        this.listingType = listingType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMoreInfoOptIn(boolean moreInfoOptIn) {
        this.moreInfoOptIn = moreInfoOptIn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPreferredContactSource(PreferredContact preferredContactSource) {
        this.preferredContactSource = preferredContactSource;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlFrom(String urlFrom) {
        this.urlFrom = urlFrom;
    }

    @Override
    public String toString() {
        // Lists these string fields and the opt-in flag; intent, id, transactionType and
        // preferredContactSource do not appear in the output.
        return "Lead{" +
                "form='" + form + '\'' +
                ", message='" + message + '\'' +
                ", name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", accountNumber='" + accountNumber + '\'' +
                ", reference='" + reference + '\'' +
                ", email='" + email + '\'' +
                ", urlFrom='" + urlFrom + '\'' +
                ", type='" + type + '\'' +
                ", listingType='" + listingType + '\'' +
                ", moreInfoOptIn=" + moreInfoOptIn +
                '}';
    }
}
