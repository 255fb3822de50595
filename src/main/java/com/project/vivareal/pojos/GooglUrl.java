/*
 * Holds a long URL together with id, kind and key fields; the constructor sets only longUrl, while
 * id and kind are filled through their setters.
 */
package com.project.vivareal.pojos;

public class GooglUrl {
    private String id;
    private String kind;
    private String longUrl;
    private String key;

    public GooglUrl(String longUrl) {
        this.longUrl = longUrl;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public String getLongUrl() {
        return longUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLongUrl(String longUrl) {
        this.longUrl = longUrl;
    }
}
