package com.project.vivareal.pojos;

/**
 * Where a page of results sits: the page number, the total of listings and the page size. The
 * number of pages is rounded up, so 70 listings at 35 a page give 2 pages and 71 give 3.
 */
public class Pagination {

    private final int currentPage;
    private final int listingsCount;
    private final int pageResults;

    public Pagination(int currentPage, int listingsCount, int pageResults) {
        this.currentPage = currentPage;
        this.listingsCount = listingsCount;
        this.pageResults = pageResults;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getListingsCount() {
        return listingsCount;
    }

    public int getPageResults() {
        return pageResults;
    }

    public int getPagesCount() {
        return pageResults > 0 ? (listingsCount + pageResults - 1) / pageResults : 0;
    }
}
