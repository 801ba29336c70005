/*
 * Turns the vertical scrollbar of a built view on or off, using a boolean that setupValue parses
 * with AttrUtil.parseBoolean.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.view.View;

import co.midalor.xmlscene.attr.AttrUtil;
import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

public class PShowsVerticalScrollIndicatorAttribute implements IXMLSceneAttribute {

	/**
	 * Null until setupValue runs, or when the parser yields null; in either case apply changes
	 * nothing.
	 */
	private Boolean showScrollIndicator;

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {
	}

	@Override
	public void setupValue(String value) {
		showScrollIndicator = AttrUtil.parseBoolean(value);
	}

	@Override
	public void onPreBuildView(Context context,
			IXMLSceneConcreteViewBuilder builder, IXMLSceneConcreteViewBuilder resultBuilder) {
		
	}

	@Override
	public void apply(BuildingResult buildingResult) {
		if (showScrollIndicator != null && buildingResult != null) {
			View view = buildingResult.view;
			if (view != null) {
				// The value is unboxed here, which the null check above guards.
				view.setVerticalScrollBarEnabled(showScrollIndicator);
			}
		}
	}

}
