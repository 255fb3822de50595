package com.project.vivareal.pojos;

/**
 * A recommended listing in a glue API response.
 */
public class Recommendation {

    public ListingPublisher listing;
}
