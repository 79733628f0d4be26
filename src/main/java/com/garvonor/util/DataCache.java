/*
 * Caches banner and channel lists in two layers: an in-memory field, and a JSON string in the
 * private preferences file "gson_cache" under "banner_cache" or "channel_cache". Saving sets the
 * field, then serializes the list with Gson and commits synchronously. Loading returns the field
 * when it is set; otherwise it parses the stored JSON and keeps the result in the field. Passing
 * null to a save clears both layers. Only the save methods are synchronized.
 */
package com.garvonor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garvonor.data.Banner;
import com.garvonor.data.ChannelItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DataCache {
    private SharedPreferences prefs;

    private ArrayList<Banner> banners;
    private ArrayList<ChannelItem> channels;

    public DataCache(Context ctx) {
        prefs = ctx.getSharedPreferences("gson_cache", Context.MODE_PRIVATE);
    }

    public synchronized boolean saveBanners(ArrayList<Banner> banners) {
        if (null == banners) {
            clearBanners();
            return false;
        }

        // The caller's list itself is kept, not a copy, so later changes to it show in loadBanners
        // until the next save. The field is set before the write, so it holds the new list even
        // when the commit throws and false is returned.
        this.banners = banners;

        Gson gson = new Gson();
        String data = gson.toJson(this.banners);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("banner_cache", data);
            // commit writes before returning, but its boolean result is not checked, so a true
            // return means only that no exception was thrown.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public synchronized boolean saveChannels(ArrayList<ChannelItem> channels) {
        if (null == channels) {
            clearChannels();
            return false;
        }
        this.channels = channels;

        Gson gson = new Gson();
        String data = gson.toJson(this.channels);
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("channel_cache", data);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public ArrayList<Banner> loadBanners() {
        if (null != banners) {
            return banners;
        }

        try {
            String data = prefs.getString("banner_cache", null);
            // Missing or empty data yields null without setting the field, so the next call reads
            // the preferences again.
            if (TextUtils.isEmpty(data)) {
                return null;
            }

            Gson gson = new Gson();
            banners = gson.fromJson(data, new TypeToken<ArrayList<Banner>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing throws, the field is never assigned and null is returned.
            return null;
        }

        return banners;
    }

    public ArrayList<ChannelItem> loadChannels() {
        if (null != channels) {
            return channels;
        }

        try {
            String data = prefs.getString("channel_cache", null);
            // Same rule as loadBanners: an empty value returns null and leaves the field unset.
            if (TextUtils.isEmpty(data)) {
                return null;
            }

            Gson gson = new Gson();
            channels = gson.fromJson(data, new TypeToken<ArrayList<ChannelItem>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return channels;
    }

    public void clearBanners() {
        banners = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("banner_cache");
        editor.commit();
    }

    public void clearChannels() {
        channels = null;
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("channel_cache");
        editor.commit();
    }
}
