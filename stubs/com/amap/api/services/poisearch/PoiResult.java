// Stand-in for AMap search's com.amap.api.services.poisearch.PoiResult: one page of places.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    final PoiSearch.Query query;
    final ArrayList<PoiItem> pois;

    /**
     * Lacks AMap's page count and search suggestion getters.
     */
    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
