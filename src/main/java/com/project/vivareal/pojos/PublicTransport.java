package com.project.vivareal.pojos;

/**
 * A public-transport stop: its name, where it is and what kind of transport serves it.
 */
public class PublicTransport {

    /**
     * The full description reads after the walking time ("8 minutos a pé do metrô Sé"); the short
     * one names the kind alone.
     */
    public enum Type {
        SUBWAY("a pé do metrô", "Metrô"),
        TRAIN("a pé do trem", "Trem"),
        BRT("a pé do BRT", "BRT");

        private final String fullDescription;
        private final String shortDescription;

        Type(String fullDescription, String shortDescription) {
            this.fullDescription = fullDescription;
            this.shortDescription = shortDescription;
        }

        public String getFullDescription() {
            return fullDescription;
        }

        public String getShortDescription() {
            return shortDescription;
        }
    }

    private String name;
    private double latitude;
    private double longitude;
    private Type type;

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Type getType() {
        return type;
    }
}
