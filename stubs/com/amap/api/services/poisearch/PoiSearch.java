// Stand-in for AMap search's com.amap.api.services.poisearch.PoiSearch: the keyword is matched
// against the places in places.txt (beside this class on the class path: title|city|address|lat|lon);
// the result comes back on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    static List<PoiItem> places;
    final Query query;
    OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // Unlike AMap, which searches over the network off the main thread, this stub scans the
        // list on the main looper and always reports 1000, AMap's success code.
        new Handler(Looper.getMainLooper()).post(() -> {
            ArrayList<PoiItem> found = new ArrayList<>();
            for (PoiItem place : places()) {
                // Plain substring test on title, city and snippet joined, so a keyword can span
                // two fields.
                if ((place.getTitle() + place.getCityName() + place.getSnippet()).contains(query.keyword)) found.add(place);
            }
            int from = Math.min(found.size(), (query.pageNum - 1) * query.pageSize);
            listener.onPoiSearched(new PoiResult(query, new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)))), 1000);
        });
    }

    static synchronized List<PoiItem> places() {
        if (places == null) {
            places = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(PoiSearch.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.split("\\|");
                    places.add(new PoiItem(new LatLonPoint(Double.parseDouble(f[3]), Double.parseDouble(f[4])), f[0], f[2], f[1]));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20, pageNum = 1;

        /** The category is not used: the place list has none. */
        public Query(String keyword, String category) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }
}
