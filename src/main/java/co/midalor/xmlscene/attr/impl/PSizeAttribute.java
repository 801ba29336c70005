/*
 * Computes a view's width and height before the view is built and writes them to its layout params
 * afterwards. setupValue reads a full-screen value or a braced pair of dimensions. onPreBuildView
 * turns those into sizes relative to the reference builder, or into whole-screen sizes, and stores
 * them in resultBuilder. apply reads that builder's sizes back through getDipValue and sets them
 * on the view's params, so onPreBuildView must run first for the computed size to reach the view.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.ViewGroup;

import co.midalor.xmlscene.attr.AttrUtil;
import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.attr.dimention.PDimension.DimensionType;
import co.midalor.xmlscene.attr.dimention.PSizeDimension;
import co.midalor.xmlscene.util.XMLSceneUtils;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;
import co.midalor.xmlscene.view.impl.PCustomLayout;

public class PSizeAttribute implements IXMLSceneAttribute {

	/**
	 * Both dimensions stay WRAP_CONTENT until setupValue parses a pair.
	 */
	PSizeDimension width = new PSizeDimension(DimensionType.WIDTH,
			ViewGroup.LayoutParams.WRAP_CONTENT);

	PSizeDimension height = new PSizeDimension(DimensionType.HEIGHT,
			ViewGroup.LayoutParams.WRAP_CONTENT);

	private boolean fullX = false;
	private boolean fullY = false;

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {
	}

	@Override
	public void setupValue(String value) {
		// A full-screen value marks both axes full and keeps the default dimensions.
		if (AttrUtil.isFullScreenValue(value)) {
			fullX = true;
			fullY = true;
			return;
		}
		Pair<String, String> parts = AttrUtil.parseStringPairInBraces(value);
		if (parts != null) {
			// Each side of the pair may be "full" on its own; for example, "full" first and a
			// number second fills only the width.
			if (parts.first.equalsIgnoreCase("full"))
				fullX = true;
			if (parts.second.equalsIgnoreCase("full"))
				fullY = true;
			width = new PSizeDimension(AttrUtil.parseDimension(
					DimensionType.WIDTH, parts.first));
			height = new PSizeDimension(AttrUtil.parseDimension(
					DimensionType.HEIGHT, parts.second));
		}

	}

	@Override
	public void onPreBuildView(Context context,
			IXMLSceneConcreteViewBuilder builder,
			IXMLSceneConcreteViewBuilder resultBuilder) {

		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();

		PSizeDimension resultWidth = width;
		PSizeDimension resultHeigth = height;

		float density;
		int scalableValue;
		// The scale is the shorter screen side in pixels divided by
		// XMLSceneUtils.fixedScaleHeight, whatever the orientation.
		if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
			density = displayMetrics.widthPixels;
			scalableValue = XMLSceneUtils.fixedScaleHeight;
		} else {
			density = displayMetrics.heightPixels;
			scalableValue = XMLSceneUtils.fixedScaleHeight;
		}
		float scale = density / scalableValue;

		// A full side is the screen side divided by the scale, rounded up, plus one. Say a 1080 by
		// 1920 screen and a fixed height of 540: the scale is 2, so the full width is ceil(540) +
		// 1 = 541 and the full height is 961.
		if (fullX) {
			resultWidth = new PSizeDimension(DimensionType.WIDTH,
					(int) Math.ceil(displayMetrics.widthPixels / scale) + 1);
			// Stored back into the field, so later calls reuse this size in place of the parsed
			// dimension.
			this.width = resultWidth;
		} else if (builder != null) {
			float wValue = builder.getWidth().value;
			// A relative dimension is resolved against the reference builder's width only when
			// that width is positive; zero or a negative width keeps the unresolved dimension.
			if (wValue > 0) {
				resultWidth = new PSizeDimension(DimensionType.WIDTH,
						width.getValue(wValue));
			}
		}

		if (fullY) {
			resultHeigth = new PSizeDimension(DimensionType.HEIGHT,
					(int) Math.ceil(displayMetrics.heightPixels / scale) + 1);
			this.height = resultHeigth;
		} else if (builder != null) {
			float hValue = builder.getHeight().value;
			if (hValue > 0) {
				resultHeigth = new PSizeDimension(DimensionType.HEIGHT,
						height.getValue(hValue));
			}
		}

		setupNewSizeForView(resultBuilder, resultWidth, resultHeigth);
	}

	private static void setupNewSizeForView(
			IXMLSceneConcreteViewBuilder builder, PSizeDimension width,
			PSizeDimension height) {
		if (builder != null) {
			builder.setWidth(width);
			builder.setHeight(height);
		}
	}

	@Override
	public void apply(BuildingResult buildingResult) {
		if (buildingResult == null) {
			return;
		}
		IXMLSceneConcreteViewBuilder builder = buildingResult.builder;
		if (builder == null || buildingResult.view == null) {
			return;
		}
		Float w = builder.getWidth().getDipValue(
				buildingResult.view.getContext());

		// intValue truncates toward zero, so 12.9 becomes 12.
		int width = w.intValue();

		Float h = builder.getHeight().getDipValue(
				buildingResult.view.getContext());

		int height = h.intValue();

		ViewGroup.LayoutParams lp = buildingResult.view.getLayoutParams();
		// Params are created only when missing; existing params are edited in place.
		if (lp == null) {
			lp = new PCustomLayout.LayoutParams(width, height);
			buildingResult.view.setLayoutParams(lp);
		} else {
			lp.width = width;
			lp.height = height;
		}

	}

}
