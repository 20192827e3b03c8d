package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Baidu's GeoCoder, for running the app here: it stands for Baidu's server.
 * reverseGeoCode answers, on the main thread, with the city nearest to the point by great-circle
 * distance, from the "cities" table (title, lat, lng) of the class path resource seed.json that
 * the stand-in backend serves from. A point farther than MAX_DISTANCE_KM from every city, or no
 * table, gets RESULT_NOT_FOUND.
 */
public class GeoCoder {
    /** Farther than this from every known city counts as not found. */
    static final double MAX_DISTANCE_KM = 100;
    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final String SEED_RESOURCE = "seed.json";

    private static List<SeedCity> sCities;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /** False when there is no point to look up; otherwise the answer follows on the main thread. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option != null ? option.getLocation() : null;
        if (point == null) {
            return false;
        }
        SeedCity nearest = null;
        double nearestKm = Double.MAX_VALUE;
        for (SeedCity city : cities()) {
            double km = distanceKm(point.latitude, point.longitude, city.lat, city.lng);
            if (km < nearestKm) {
                nearestKm = km;
                nearest = city;
            }
        }
        final ReverseGeoCodeResult result = nearest != null && nearestKm <= MAX_DISTANCE_KM
                ? new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, nearest.title)
                : new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener listener = mListener;
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Great-circle (haversine) distance in km. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** The seed's city table, read once; empty when the resource is missing or unreadable. */
    private static synchronized List<SeedCity> cities() {
        if (sCities == null) {
            sCities = readCities();
        }
        return sCities;
    }

    private static List<SeedCity> readCities() {
        List<SeedCity> cities = new ArrayList<SeedCity>();
        ClassLoader loader = GeoCoder.class.getClassLoader();
        InputStream in = loader != null ? loader.getResourceAsStream(SEED_RESOURCE) : null;
        if (in == null) {
            return cities;
        }
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            Seed seed = new Gson().fromJson(reader, Seed.class);
            if (seed != null && seed.cities != null) {
                for (SeedCity city : seed.cities) {
                    if (city != null && city.title != null && city.lat != null && city.lng != null) {
                        cities.add(city);
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            return Collections.emptyList();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return cities;
    }

    /** The part of seed.json read here: only the cities' titles and coordinates. */
    private static class Seed {
        List<SeedCity> cities;
    }

    private static class SeedCity {
        String title;
        Double lat;
        Double lng;
    }
}
