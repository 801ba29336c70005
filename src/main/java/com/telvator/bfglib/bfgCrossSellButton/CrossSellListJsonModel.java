/*
 * Gson model of a cross-sell list with a version, a bundle ID and placements. parse reads the JSON
 * and returns the model only when jsonIsValid accepts it, so callers get either a checked model or
 * null.
 */
package com.telvator.bfglib.bfgCrossSellButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvator.bfglib.bfgutils.JsonValidator;
import com.telvator.bfglib.bfgutils.bfgAssert;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class CrossSellListJsonModel implements JsonValidator
{
    private static final String TAG = CrossSellListJsonModel.class.getSimpleName();

    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("bundleId")
    @Expose
    private String bundleId;
    @SerializedName("placements")
    @Expose
    private List<Placement> placements = null;

    @Nullable
    static public CrossSellListJsonModel parse(@NonNull String jsonString) {
        if (bfgAssert.nullParameter(jsonString, "json")) return null;
        try {
            CrossSellListJsonModel parsedModel = new Gson().fromJson(jsonString, CrossSellListJsonModel.class);
            if (parsedModel != null && parsedModel.jsonIsValid()) {
                return parsedModel;
            } else {
                return null;
            }
        } catch (JsonSyntaxException ex) {
            bfgLog.w(TAG, String.format("Exception while parsing JSON: %s", jsonString), ex);
            return null;
        }
    }

    public String getBundleId() {
        return bundleId;
    }

    public List<Placement> getPlacements() {
        return placements;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean jsonIsValid() {
        // Version and bundle ID must be non-empty and placements present; an empty placements list
        // passes, since the loop then checks nothing.
        boolean jsonIsValid = !bfgTextUtils.isEmpty(version) && !bfgTextUtils.isEmpty(bundleId) && placements != null;
        if (jsonIsValid) {
            for (Placement placement : placements) {
                // Stops at the first placement that fails, logging one warning.
                if (!placement.jsonIsValid()) {
                    bfgLog.w(TAG, "Placement JSON is invalid");
                    jsonIsValid = false;
                    break;
                }
            }
        }
        return jsonIsValid;
    }
}
