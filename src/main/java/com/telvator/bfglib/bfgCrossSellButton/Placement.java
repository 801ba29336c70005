/*
 * Gson fills the four fields from one placement object of the cross-sell JSON. The @Expose marks
 * matter when the Gson instance excludes unexposed fields.
 */
package com.telvator.bfglib.bfgCrossSellButton;

import com.telvator.bfglib.bfgutils.JsonValidator;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One placement of the cross-sell list: where a button shows, its image and its animation.
 */
class Placement implements JsonValidator
{
    @SerializedName("placementName")
    @Expose
    private String placementName;
    @SerializedName("imageSourceUrl")
    @Expose
    private String imageSourceUrl;
    @SerializedName("animationType")
    @Expose
    private String animationType;
    @SerializedName("animationFrequency")
    @Expose
    private int animationFrequency;

    @Override
    public boolean jsonIsValid() {
        // The animation fields are not checked: a placement with a name and an image URL is valid
        // even without an animation type, and animationFrequency is then 0.
        return !bfgTextUtils.isEmpty(placementName) && !bfgTextUtils.isEmpty(imageSourceUrl);
    }
}
