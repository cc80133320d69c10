/*
 * Copies the title, the description and the image url array out of one material JSON object at
 * construction; missing keys give empty strings and an empty list.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What an ad shows: title, description and image urls.
 */
public class AdMaterial {
    private final String title;
    private final String description;
    private final List<String> imageUrls = new ArrayList<>();

    public AdMaterial(JSONObject json) {
        this.title = json.optString("title");
        this.description = json.optString("description");
        JSONArray urls = json.optJSONArray("imageUrls");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            // Each element is added as optString gives it, so the list is as long as the array.
            imageUrls.add(urls.optString(i));
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImageUrls() {
        // Returns the live field, so a caller's changes to the list are seen by this object.
        return imageUrls;
    }
}
