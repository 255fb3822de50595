/*
 * Holds eight configuration strings for the EvdeNor service and a Google project id, and moves
 * them between three forms: a JSON string, a Parcel and the object itself. The JSON constructor
 * reads nested evdenor and google objects, and asJsonStr writes the same layout back.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order,
 * because Parcel strings are read back by position.
 */
package com.evdenor.manager;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the EvdeNor and Google configuration values, which can be parsed from and serialized to
 * a JSON string.
 */
public final class PIOConfiguration implements Parcelable{

    /**
     * Any field may be null: the no-arg constructor leaves them all unset, and the setters accept
     * any value.
     */
    private String apiKey;
    private String apiHost;
    private String conversionUrl;
    private String riAppId;
    private String googleProjectId;
    private String accountToken;
    private String accountName;
    private String globalRoutingUrl;

    /**
     * Required by Parcelable; rebuilds instances through the private Parcel constructor.
     */
    public static final Creator<PIOConfiguration> CREATOR = new Creator<PIOConfiguration>() {
        @Override
        public PIOConfiguration createFromParcel(Parcel in) {
            return new PIOConfiguration(in);
        }

        @Override
        public PIOConfiguration[] newArray(int size) {
            return new PIOConfiguration[size];
        }
    };

    /**
     * Writes a evdenor and a google object. putOpt skips null values, so unset fields become
     * missing keys. Returns null if building the JSON fails.
     */
    public String asJsonStr() {
        try {
            JSONObject evdeNorObject = new JSONObject();
            JSONObject googleObject = new JSONObject();

            JSONObject config = new JSONObject();
            evdeNorObject.putOpt("apiKey", getApiKey());
            evdeNorObject.putOpt("accountToken", getAccountToken());
            evdeNorObject.putOpt("conversionUrl", getConversionUrl());
            evdeNorObject.putOpt("riAppId", getRIAppId());
            // The JSON key is account, not accountName, and the constructor reads the same key
            // back.
            evdeNorObject.putOpt("account", getAccountName());
            evdeNorObject.putOpt("apiHost", getApiHost());
            evdeNorObject.putOpt("globalRoutingUrl", getGlobalRoutingUrl());

            googleObject.putOpt("projectId", getGoogleProjectId());

            // put always writes both nested objects, even when empty. The JSON constructor needs
            // this because it calls getJSONObject on each.
            config.put("evdenor", evdeNorObject);
            config.put("google", googleObject);

            return config.toString();
        } catch (Exception e) {
            PIOLogger.v("PIOConf aJS " + e.getMessage());
        }
        return null;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public String getApiHost() {
        return apiHost;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getConversionUrl() {
        return conversionUrl;
    }

    public String getGlobalRoutingUrl() {
        return globalRoutingUrl;
    }

    public String getGoogleProjectId() {
        return googleProjectId;
    }

    public String getRIAppId() {
        return riAppId;
    }

    public PIOConfiguration() {}

    /**
     * Constructor that accepts and parses configuration data formatted as a json string
     */
    public PIOConfiguration(String configData) throws JSONException {
        // Throws JSONException for malformed text, a missing evdenor or google object, or a
        // missing apiKey or projectId. For example, asJsonStr output from an object with a null
        // apiKey has no apiKey key and is rejected here.
        JSONObject jsonObject = new JSONObject(configData);
        JSONObject evdeNorObject = jsonObject.getJSONObject("evdenor");
        JSONObject googleObject = jsonObject.getJSONObject("google");

        setApiKey(evdeNorObject.getString("apiKey"));
        // The remaining evdenor keys are read through PIOCommonUtils.optString instead of
        // getString, so their absence does not throw here.
        setAccountToken(PIOCommonUtils.optString(evdeNorObject, "accountToken"));
        setGoogleProjectId(googleObject.getString("projectId"));
        setConversionUrl(PIOCommonUtils.optString(evdeNorObject, "conversionUrl"));
        setRIAppId(PIOCommonUtils.optString(evdeNorObject, "riAppId"));
        setAccountName(PIOCommonUtils.optString(evdeNorObject, "account"));
        setApiHost(PIOCommonUtils.optString(evdeNorObject, "apiHost"));
        setGlobalRoutingUrl(PIOCommonUtils.optString(evdeNorObject, "globalRoutingUrl"));
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setConversionUrl(String conversionUrl) {
        this.conversionUrl = conversionUrl;
    }

    public void setGlobalRoutingUrl(String globalRoutingUrl) {
        this.globalRoutingUrl = globalRoutingUrl;
    }

    public void setGoogleProjectId(String googleProjectId) {
        this.googleProjectId = googleProjectId;
    }

    public void setRIAppId(String riAppId) {
        this.riAppId = riAppId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Joins accountToken and apiKey with " | "; a null field appears as the text null.
        builder.append(getAccountToken());
        builder.append(" | ");
        builder.append(getApiKey());
        return builder.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is apiKey, apiHost, accountToken, accountName, conversionUrl, riAppId,
        // googleProjectId, globalRoutingUrl. Swapping two writes without swapping the matching
        // reads would swap those two values on restore.
        dest.writeString(apiKey);
        dest.writeString(apiHost);
        dest.writeString(accountToken);
        dest.writeString(accountName);
        dest.writeString(conversionUrl);
        dest.writeString(riAppId);
        dest.writeString(googleProjectId);
        dest.writeString(globalRoutingUrl);
    }

    /**
     * Restores a configuration from a parcel, in the order written by writeToParcel.
     */
    private PIOConfiguration(Parcel in) {
        apiKey = in.readString();
        apiHost = in.readString();
        accountToken = in.readString();
        accountName = in.readString();
        conversionUrl = in.readString();
        riAppId = in.readString();
        googleProjectId = in.readString();
        globalRoutingUrl = in.readString();
    }
}
