/*
 * Sets the text gravity of a built view's TextView from an alignment name: center, left or right.
 * setupValue maps the name to a Gravity value through the Alignment enum. apply(BuildingResult)
 * finds the TextView, directly or through ITextViewContainer, and sets the gravity on it.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.ITextViewContainer;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

public class PTextAligmentAttribute implements IXMLSceneAttribute {

	/**
	 * NO_GRAVITY stays when no name matched, and it is still passed to setGravity.
	 */
	private int gravity = Gravity.NO_GRAVITY;

	public enum Alignment {
		Center("center") {
			@Override
			protected int getGravity() {
				return Gravity.CENTER;
			}
		},
		Left("left") {
			@Override
			protected int getGravity() {
				// Left and right also center vertically, so "left" gives LEFT | CENTER_VERTICAL,
				// while "center" centers on both axes.
				return Gravity.LEFT | Gravity.CENTER_VERTICAL;
			}
		},
		Right("right") {
			@Override
			protected int getGravity() {
				return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			}
		};
		public final String alignmentStrName;

		private Alignment(String name) {
			this.alignmentStrName = name;
		}
		
		abstract protected int getGravity();
	}

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {
	}

	@Override
	public void setupValue(String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		for (Alignment a : Alignment.values()) {
			// Matching ignores case. An empty or unknown name keeps the gravity from earlier
			// calls.
			if (a.alignmentStrName.equalsIgnoreCase(value)) {
				gravity = a.getGravity();
			}
		}
	}

	@Override
	public void onPreBuildView(Context context,
			IXMLSceneConcreteViewBuilder builder, IXMLSceneConcreteViewBuilder resultBuilder) {
	}

	@Override
	public void apply(BuildingResult buildingResult) {
		if (buildingResult != null) {
			TextView textView = null;
			View view = buildingResult.view;
			if (view instanceof TextView) {
				textView = (TextView) view;
			} else if (view instanceof ITextViewContainer) {
				textView = ((ITextViewContainer) view).getTextView();
			}
			// A view that is neither kind passes null, which setupGravity skips.
			setupGravity(textView);
		}
	}

	private void setupGravity(TextView textView) {
		if (textView == null) {
			return;
		}
		textView.setGravity(gravity);
	}

}
