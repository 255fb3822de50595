/*
 * Holds, unchanged after construction, one stop near a listing: its name, position, transport type
 * and distance. compareTo orders stops by distance alone.
 */
package com.project.vivareal.pojos;

/**
 * The distance in metres from a listing to a public-transport stop. The nearer stop ranks higher.
 */
public class DistanceBetween implements Comparable<DistanceBetween> {

    private final String name;
    private final double distance;
    private final double latitude;
    private final double longitude;
    private final PublicTransport.Type type;

    public DistanceBetween(String name, double distance, double latitude, double longitude, PublicTransport.Type type) {
        this.name = name;
        this.distance = distance;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
    }

    /**
     * Compares in reverse: for stops at 100 and 300, the 100 stop compares greater, so an
     * ascending sort lists the 300 stop first. The name, position and type play no part, so two
     * stops at equal distance compare as 0.
     */
    @Override
    public int compareTo(DistanceBetween other) {
        return Double.compare(other.distance, distance);
    }

    public String getName() {
        return name;
    }

    public double getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public PublicTransport.Type getType() {
        return type;
    }
}
