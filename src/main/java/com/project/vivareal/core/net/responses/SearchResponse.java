/*
 * Wraps a search result and merges development listings into the main, nearby and expansion
 * listing lists for display. The constructor fills the main Search from a PaginatedSearch, and the
 * other sections are only read through their getters. Each section getter returns a fresh empty
 * object when its field is null. Chains such as getNearby().getSearch().getResult().getListings()
 * therefore give an empty list and zero counts instead of throwing. The nearby and expansion
 * totals pick the mode: when both are zero, getListings interleaves developments into the main
 * list and getMix is empty; otherwise getMix builds the combined list.
 */
package com.project.vivareal.core.net.responses;

import com.jalderex.core.domain.entity.listing.PaginatedSearch;
import com.project.vivareal.core.npv.ListingPropertyMapper;
import com.project.vivareal.pojos.Property;

import java.util.ArrayList;
import java.util.List;

public class SearchResponse {

    private Developments developments;
    private Expansion expansion;
    private Search search;
    private Nearby nearby;
    private List<Property> mix;

    public SearchResponse(PaginatedSearch search) {
        this.search = new Search();
        this.search.result = new Result();
        this.search.result.listings = ListingPropertyMapper.INSTANCE.toProperties(search.getListings());
        // totalCount is the pagination total, not the size of the listings mapped for this page.
        this.search.totalCount = search.getPage().getUriPagination().getTotal();
    }

    private List<Property> getDevelopmentListings() {
        return getDevelopments().getSearch().getResult().getListings();
    }

    private Developments getDevelopments() {
        return developments == null ? new Developments() : developments;
    }

    private List<Property> getExpansionListings() {
        return getExpansion().getSearch().getResult().getListings();
    }

    private List<Property> getNearbyListings() {
        return getNearby().getSearch().getResult().getListings();
    }

    private Search getSearch() {
        return search == null ? new Search() : search;
    }

    public int getDevelopmentCount() {
        return getDevelopments().getSearch().getTotalCount();
    }

    public SearchResponse.Expansion getExpansion() {
        return expansion == null ? new Expansion() : expansion;
    }

    public int getExpansionCount() {
        return getExpansion().getSearch().getTotalCount();
    }

    public List<Property> getListings() {

        // This is the stored list itself, not a copy, so the insertions below modify it on every
        // call.
        List<Property> listings = getSearch().getResult().getListings();

        // não cairá nesse if se houver nearby ou expansion nos parâmetros da request
        if (getNearbyCount() == 0 && getExpansionCount() == 0) {

            List<Property> devs = getDevelopmentListings();

            // The first development goes to index 1, and each later one i goes to index 8i-1 while
            // that index is inside the list, otherwise to the end. With 20 listings and 3
            // developments they land at 1 (size 21), then 7 (size 22), then 15. With 0 or 1
            // listings every development is appended, because the size check fails and later
            // indices stay past the end.
            for (int i = 0; i < devs.size(); i++) {
                if (i == 0 && listings.size() > 1) {
                    listings.add(1, devs.get(i));
                } else {
                    int position = (i * 8) - 1;
                    if (position < listings.size() && listings.size() > 1) {
                        listings.add(position, devs.get(i));
                    } else {
                        listings.add(devs.get(i));
                    }
                }
            }
        }

        return listings;
    }

    public int getListingsCount() {
        return getSearch().getTotalCount();
    }

    public List<Property> getMix() {

        // A mix set through setMix takes precedence over the computed one.
        if (mix != null) {
            return mix;
        }

        // With no nearby and no expansion results, developments are merged by getListings instead,
        // so the mix is empty.
        if (getNearbyCount() == 0 && getExpansionCount() == 0) {
            return new ArrayList<>();
        }

        List<Property> devs = getDevelopmentListings();
        List<Property> expansionListings = getExpansionListings();
        List<Property> listings = getNearbyListings();

        // Nearby listings come first, followed by expansion listings, and the stored nearby list
        // is extended in place; developments then go to the same positions as in getListings.
        listings.addAll(expansionListings);

        for (int i = 0; i < devs.size(); i++) {
            if (i == 0 && listings.size() > 1) {
                listings.add(1, devs.get(i));
            } else {
                int position = (i * 8) - 1;
                if (position < listings.size() && listings.size() > 1) {
                    listings.add(position, devs.get(i));
                } else {
                    listings.add(devs.get(i));
                }
            }
        }

        return listings;
    }

    public void setMix(List<Property> mix) {
        this.mix = mix;
    }

    public int getMixCount() {

        // Uses the same mode check as getMix; the result then sums the expansion, nearby and
        // development totals, e.g. 10 + 5 + 2 = 17.
        if (getNearbyCount() <= 0 && getExpansionCount() <= 0) {
            return 0;
        }

        return getExpansion().getSearch().getTotalCount() + getNearby().getSearch().getTotalCount() + getDevelopments().getSearch().getTotalCount();
    }

    public Nearby getNearby() {
        return nearby == null ? new Nearby() : nearby;
    }

    public int getNearbyCount() {
        return getNearby().getSearch().getTotalCount();
    }

    public void setSearch(Search search) {
        this.search = search;
    }

    /**
     * Inner classes are non-static, so each instance is tied to an enclosing SearchResponse.
     */
    public class Developments {

        private Search search;

        public Search getSearch() {
            return search == null ? new Search() : search;
        }

        public void setSearch(Search search) {
            this.search = search;
        }
    }

    public class Expansion {

        private Search search;

        public Search getSearch() {
            return search == null ? new Search() : search;
        }
    }

    public class Nearby {

        private Search search;

        public Search getSearch() {
            return search == null ? new Search() : search;
        }
    }

    public class Search {

        private Result result;
        private int totalCount;

        public Result getResult() {
            return result == null ? new Result() : result;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public class Result {

        private List<Property> listings;

        public List<Property> getListings() {
            // A missing list gives a new empty list on each call that is not stored, so items
            // added to it are not kept.
            return listings == null ? new ArrayList<>() : listings;
        }

        public void setListings(List<Property> listings) {
            this.listings = listings;
        }
    }

}
