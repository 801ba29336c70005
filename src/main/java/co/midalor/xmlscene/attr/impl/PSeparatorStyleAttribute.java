/*
 * Sets the divider height of a built ListView from a separator style name, "none" or
 * "single-line". setupValue matches the name, and apply(BuildingResult) applies the height. Views
 * of any other type are ignored.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

public class PSeparatorStyleAttribute implements IXMLSceneAttribute {


	public PSeparatorStyleAttribute() {
	}

	private enum Style {
		None("none"), SingleLine("single-line");
		String styleName;

		private Style(String styleName) {
			this.styleName = styleName;
		}
	}

	/**
	 * Defaults to None, so a ListView gets zero-height dividers even when no usable value was
	 * supplied.
	 */
	private Style style = Style.None;

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {
	}

	@Override
	public void setupValue(String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		for (Style s : Style.values()) {
			// The comparison ignores case, so "Single-Line" also matches. An unknown name keeps
			// the previous style.
			if (s.styleName.equalsIgnoreCase(value)) {
				style = s;
			}
		}
	}

	@Override
	public void onPreBuildView(Context context, IXMLSceneConcreteViewBuilder builder, IXMLSceneConcreteViewBuilder resultBuilder) {

	}

	@Override
	public void apply(BuildingResult buildingResult) {
		if (buildingResult != null && buildingResult.view != null) {
			View v = buildingResult.view;
			if (v instanceof ListView) {
				switch (style) {
				case None:
					((ListView) buildingResult.view).setDividerHeight(0);
					break;
				// One dip is converted to pixels and truncated: a density of 2.0 gives 2 px, and a
				// density of 1.5 gives 1 px.
				case SingleLine:
					((ListView)buildingResult.view)
							.setDividerHeight((int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 1, v.getContext()
											.getResources().getDisplayMetrics()));
					break;
				default:
					break;
				}
			}

		}
	}

}
