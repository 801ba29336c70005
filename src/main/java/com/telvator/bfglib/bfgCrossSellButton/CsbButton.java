/*
 * Holds the state of one cross-sell button: placement, image source and cached image URI,
 * animation settings, plus public display flags. The constructor and initProperties set those
 * flags to their starting values. setCurrentLocation records each location once, so callers can
 * tell a first visit from a repeat, and resetLocationHistory makes every location new again.
 * toJson renders the cached image URI with the animation settings.
 */
package com.telvator.bfglib.bfgCrossSellButton;

import com.telvator.bfglib.bfgutils.UrlUtils;
import com.telvator.bfglib.bfgutils.bfgTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Private class for storing all the 'state' information about a button.
 */
class CsbButton
{
    static final String ANIMATION_TYPE_NONE = "none";
    private static final String TAG = CsbButton.class.getSimpleName();

    private String animationType;
    private int animationFrequency;
    private String imageSourceUrl;
    private String placementName;
    /**
     * Locations seen since the last reset, kept free of duplicates by setCurrentLocation.
     */
    private List<String> reportedLocations;
    private String cachedImageUri;
    private String currentLocation;

    CsbButton(String placementName, String imageSourceUrl, String animationType, int animationFrequency) {
        reportedLocations = new ArrayList<>();
        this.cachedImageUri = null;
        this.currentLocation = null;
        this.placementName = placementName;
        this.imageSourceUrl = imageSourceUrl;
        this.animationType = animationType;
        this.animationFrequency = animationFrequency;
        // Gives the public flags their starting values; hasCachedPlacement is not among them and
        // stays false.
        initProperties();
    }

    int getAnimationFrequency() {
        return this.animationFrequency;
    }

    String getAnimationType() {
        return this.animationType;
    }

    String getCachedImageUri() {
        return this.cachedImageUri;
    }

    String getCurrentLocation() {
        return this.currentLocation;
    }

    String getImageFileName() {
        // An empty source URL gives an empty name instead of calling guessFileName, which gets
        // null for its other two arguments.
        return (bfgTextUtils.isEmpty(this.imageSourceUrl) ? "" : UrlUtils.guessFileName(this.imageSourceUrl, null, null));
    }

    String getImageSourceUrl() {
        return this.imageSourceUrl;
    }


    String getPlacementName() {
        return this.placementName;
    }

    /**
     * Leaves locations, the cached image and hasCachedPlacement untouched; isInWhiteList starts
     * true, while the other flags start false and channelSourceId starts null.
     */
    void initProperties() {
        currentlyDisplayed = false;
        wasClicked = false;
        isInWhiteList = true;
        isObsolete = false;
        channelSourceId = null;
    }

    boolean locationHasBeenSet(String location) {
        return this.reportedLocations.contains(location);
    }

    void resetLocationHistory() {
        this.reportedLocations.clear();
    }

    void setAnimationFrequency(int animationFrequency) {
        this.animationFrequency = animationFrequency;
    }

    void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    void setCachedImageUri(String cachedImageUri) {
        this.cachedImageUri = cachedImageUri;
    }

    boolean setCurrentLocation(String location) {
        // Example: setting "menu" on a fresh button returns true; setting "menu" again returns
        // false, yet currentLocation is updated in both cases.
        boolean firstTimeAtLocation = !locationHasBeenSet(location);
        if (firstTimeAtLocation) {
            this.reportedLocations.add(location);
        }
        this.currentLocation = location;
        return firstTimeAtLocation;
    }

    void setImageSourceUrl(String imageSourceUrl) {
        this.imageSourceUrl = imageSourceUrl;
    }

    String toJson() {
        // The imageSourceUri key carries the cached URI, not the source URL, and values are
        // inserted without escaping.
        String description = String.format("{ \"imageSourceUri\": \"%s\", \"animationType\": \"%s\", \"animationFrequency\": %d }", this.cachedImageUri, this.animationType, this.animationFrequency);
        return description;
    }

    /**
     * If the button is currently displayed
     */
    public boolean currentlyDisplayed;

    /**
     * If the button was clicked
     */
    public boolean wasClicked;

    /**
     * If the button is in the whitelist
     */
    public boolean isInWhiteList;

    /**
     * If the button is obsolete
     */
    public boolean isObsolete;

    /**
     * The channel source id
     */
    public String channelSourceId;

    public boolean hasCachedPlacement;
}
