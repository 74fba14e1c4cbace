// Stand-in for AMap's com.amap.api.maps.offlinemap.OfflineMapManager: provinces and cities come
// from offlinemap.txt beside this class on the class path (province|city:bytes,city:bytes); a
// download runs one at a time in four steps of 25 % (200 ms apart), later ones wait; progress,
// pause and removal reach the listener on the main looper. Downloaded states last for the process.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OfflineMapManager {
    static List<OfflineMapProvince> provinces;
    final OfflineMapDownloadListener listener;
    final Handler handler = new Handler(Looper.getMainLooper());
    final LinkedList<Region> queue = new LinkedList<>();
    final Runnable step = new Runnable() {
        @Override
        public void run() {
            Region region = queue.peek();
            if (region.completeCode < 75) {
                region.set(0, region.completeCode + 25);
                report(region);
                handler.postDelayed(this, 200);
                return;
            }
            region.set(4, 100);
            report(region);
            queue.poll();
            next();
        }
    };

    /**
     * The context is ignored here, whereas AMap's manager works through it.
     */
    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        provinces();
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<>(provinces);
    }

    public OfflineMapProvince getItemByProvinceName(String name) {
        for (OfflineMapProvince province : provinces) {
            if (province.name.equals(name)) return province;
        }
        return null;
    }

    /**
     * Package-private here, while AMap's manager offers getItemByCityName publicly.
     */
    OfflineMapCity getItemByCityName(String name) {
        for (OfflineMapProvince province : provinces) {
            for (OfflineMapCity city : province.cities) {
                if (city.name.equals(name)) return city;
            }
        }
        return null;
    }

    public void downloadByProvinceName(String name) throws AMapException {
        download(getItemByProvinceName(name), name);
    }

    public void downloadByCityName(String name) throws AMapException {
        download(getItemByCityName(name), name);
    }

    void download(Region region, String name) throws AMapException {
        if (region == null) throw new AMapException("no offline map named " + name);
        if (region.state == 4 || queue.contains(region)) return;
        queue.add(region);
        if (queue.size() == 1) {
            next();
        } else {
            region.set(2, region.completeCode);
            report(region);
        }
    }

    void next() {
        Region region = queue.peek();
        if (region == null) return;
        region.set(0, region.completeCode);
        report(region);
        handler.postDelayed(step, 200);
    }

    public void pause() {
        handler.removeCallbacks(step);
        for (Region region : queue) {
            region.set(3, region.completeCode);
            report(region);
        }
        queue.clear();
    }

    public void remove(final String name) {
        Region region = getItemByProvinceName(name);
        if (region == null) region = getItemByCityName(name);
        final boolean success = region != null && region.state != 6;
        if (success) {
            if (region == queue.peek()) {
                handler.removeCallbacks(step);
                queue.poll();
                next();
            }
            queue.remove(region);
            region.set(6, 0);
        }
        handler.post(() -> listener.onRemove(success, name, success ? "" : "no offline map to remove"));
    }

    void report(Region region) {
        final int state = region.state, completeCode = region.completeCode;
        final String name = region.name;
        handler.post(() -> listener.onDownload(state, completeCode, name));
    }

    static synchronized void provinces() {
        if (provinces != null) return;
        provinces = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(OfflineMapManager.class.getResourceAsStream("offlinemap.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] parts = line.split("\\|");
                OfflineMapProvince province = new OfflineMapProvince(parts[0]);
                for (String city : parts[1].split(",")) {
                    String[] c = city.split(":");
                    province.cities.add(new OfflineMapCity(c[0], Long.parseLong(c[1])));
                    province.size += Long.parseLong(c[1]);
                }
                provinces.add(province);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        /**
         * Nothing in this stub calls onCheckUpdate, since it has no update check, unlike AMap's
         * manager.
         */
        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }
}
