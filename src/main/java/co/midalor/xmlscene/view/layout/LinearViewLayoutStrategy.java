/*
 * Parses a layout attribute string into an orientation and a spacing in dp, then applies them to
 * the children already inserted into a parent view. apply converts the spacing to pixels and takes
 * one of two paths. For a PCustomLayout, each accepted child is placed by setting its top or left
 * margin just past the previous child. For other ViewGroups, each child with LinearLayout params
 * gets the spacing as a leading margin. A LinearLayout parent then has its orientation set to
 * match.
 */
package co.midalor.xmlscene.view.layout;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.impl.PCustomLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lays out children in a line. Attributes: orientation ("vertical" or other) followed by
 * the spacing between children in dp, separated by a space.
 */
public class LinearViewLayoutStrategy implements IViewLayoutStrategy {
  private static final String ATTRIBUTES_SEPARATOR = " ";
  /**
   * These defaults stay in place when the attribute string is null or blank: vertical, with zero
   * spacing.
   */
  protected boolean isVertical = true;
  private int childMargins = 0;

  public LinearViewLayoutStrategy(String strategyAttributes) {
    if (strategyAttributes == null) {
      return;
    }

    strategyAttributes = strategyAttributes.trim();
    if (TextUtils.isEmpty(strategyAttributes)) {
      return;
    }

    // Example: "horizontal 8" splits into two tokens, giving isVertical false and 8 dp; any first
    // token other than "vertical", case ignored, means horizontal.
    String[] attributes = strategyAttributes.split(ATTRIBUTES_SEPARATOR);
    if (attributes.length > 0) {
      isVertical = "vertical".equalsIgnoreCase(attributes[0]);
    }

    if (attributes.length > 1) {
      // Takes the first signed integer found inside the token, so "12dp" yields 12; a token with
      // no digits leaves the spacing at 0.
      Pattern p = Pattern.compile("[-+]?[0-9]+");
      Matcher m = p.matcher(attributes[1]);
      if (m.find()) {
        int ratio = Integer.parseInt(m.group());
        childMargins = ratio;
      }
    }
  }

  private void processLayout(ViewGroup linearLayout, List<BuildingResult> childBuilders, int spacing) {
    final int childCount = linearLayout.getChildCount();

    boolean isLastChild;
    // Child i of the parent is paired with list entry i, so the list is expected to follow the
    // parent's child order.
    for (int i = 0; i < childCount; i++) {
      isLastChild = (i == childCount - 1);
      setupChild(childBuilders.get(i).view, spacing, i, isLastChild);
    }

    linearLayout.invalidate();
  }

  private void processLayout(PCustomLayout linearLayout, List<BuildingResult> childBuilders, int spacing) {
    if (childBuilders == null) {
      return;
    }

    View previousChild = null;
    int childCount = 0;
    // childCount counts only accepted entries, so the first valid child is offset by the spacing
    // alone.
    for (BuildingResult builderRec : childBuilders) {
      if (builderRec == null || builderRec.builder == null || builderRec.view == null) {
        // Skip entries without a builder or a view
        continue;
      }

      setupChildParams(previousChild, builderRec.view, childCount, isVertical, spacing);
      previousChild = builderRec.view;
      childCount++;
    }
  }

  private void setupChild(View child, int spacing, int childIndex, boolean isLastChild) {
    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
    if (layoutParams instanceof LinearLayout.LayoutParams) {
      setupChildParams((LinearLayout.LayoutParams) layoutParams, spacing, isLastChild);
      child.postInvalidate();
    }
  }

  private static void setupChildParams(View previousChild, View child, int childIndex, boolean isVertical,
                                      int spacing) {
    // Positions the child after the previous one by offsetting its margin
    PCustomLayout.LayoutParams childLayoutParams = (PCustomLayout.LayoutParams) child.getLayoutParams();
    int newMargin = 0;
    int previousChildrenVerticalOffset = 0;
    int previousChildrenHorizontalOffset = 0;
    if (childIndex > 0 && previousChild != null) {
      PCustomLayout.LayoutParams previousLayoutParams = (PCustomLayout.LayoutParams) previousChild.getLayoutParams();
      // Uses the declared width and height from the params, not measured sizes; vertical example:
      // previous topMargin 16, height 100, spacing 16 gives topMargin 132.
      int height = previousLayoutParams.height;
      previousChildrenVerticalOffset = previousLayoutParams.topMargin + height;
      int width = previousLayoutParams.width;
      previousChildrenHorizontalOffset = previousLayoutParams.leftMargin + width;
    }

    if (isVertical) {
      newMargin = previousChildrenVerticalOffset + spacing;
      childLayoutParams.topMargin = newMargin;
    } else {
      newMargin = previousChildrenHorizontalOffset + spacing;
      childLayoutParams.leftMargin = newMargin;
    }
    // Setting the params again makes the view request a new layout so the changed margin takes
    // effect.
    child.setLayoutParams(childLayoutParams);
  }

  private void setupChildParams(LinearLayout.LayoutParams childLayoutParams, int spacing,
                                boolean isLastChild) {
    // With n children and spacing s, each child gets s before it and the last also gets s after
    // it, giving n+1 gaps.
    if (isVertical) {
      childLayoutParams.topMargin = spacing;
      if (isLastChild) {
        childLayoutParams.bottomMargin = spacing;
      }
    } else {
      childLayoutParams.leftMargin = spacing;
      if (isLastChild) {
        childLayoutParams.rightMargin = spacing;
      }
    }
  }

  @Override
  public void apply(View parentView, List<BuildingResult> childBuilders) {
    // Example: 8 dp at density 2.0 becomes 16 px; the int cast drops any fraction.
    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, childMargins, parentView.getContext().getResources().getDisplayMetrics());
    if (parentView instanceof ViewGroup) {
      if (parentView instanceof PCustomLayout) {
        processLayout((PCustomLayout) parentView, childBuilders, margin);
      } else {
        processLayout((ViewGroup) parentView, childBuilders, margin);
      }
      if (parentView instanceof LinearLayout) {
        ((LinearLayout) parentView).setOrientation(isVertical ?
            LinearLayout.VERTICAL :
            LinearLayout.HORIZONTAL);
      }
    }
  }
}
