package co.midalor.xmlscene.attr.impl;

import android.content.Context;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IStrategizedLayout;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;
import co.midalor.xmlscene.view.layout.LinearViewLayoutStrategy;

/**
 * Gives a strategized layout (linearLayout) a linear strategy, e.g. "vertical 8".
 */
public class PLayoutStrategyAttribute implements IXMLSceneAttribute {

	private String strategyAttributes;

	@Override
	public void setupValue(String value) {
		strategyAttributes = value;
	}

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {
	}

	@Override
	public void onPreBuildView(Context context, IXMLSceneConcreteViewBuilder parentBuilder, IXMLSceneConcreteViewBuilder builder) {
		if (builder instanceof IStrategizedLayout) {
			((IStrategizedLayout) builder).setLayoutStrategy(new LinearViewLayoutStrategy(strategyAttributes));
		}
	}

	@Override
	public void apply(BuildingResult buildingResult) {
	}
}
