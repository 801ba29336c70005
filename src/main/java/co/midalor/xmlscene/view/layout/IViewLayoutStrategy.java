/*
 * Declares a strategy that receives a parent view and its children's build results and positions
 * those children.
 */
package co.midalor.xmlscene.view.layout;

import android.view.View;

import co.midalor.xmlscene.view.BuildingResult;

import java.util.List;

/**
 * Arranges the built children of a layout.
 */
public interface IViewLayoutStrategy {
    void apply(View parentView, List<BuildingResult> childBuilders);
}
