/*
 * Turns a position keyword (left, right, top or bottom) into placement on the built view's
 * existing layout params. LinearLayout params get a matching gravity, and PCustomLayout params get
 * a RelativeLayout align-parent rule. Any other params type is left as is, though a relayout is
 * still requested.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;
import co.midalor.xmlscene.view.impl.PCustomLayout;

public class PPositionAttribute implements IXMLSceneAttribute {

	enum Position {
		left, right, top, bottom
	}

	private Position position;

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {
	}

	@Override
	public void setupValue(String value) {
		// An empty value falls back to left, and so does any name that is not an exact,
		// case-sensitive enum constant; for example, "Right" or "center" both give left.
		if (TextUtils.isEmpty(value)) {
			position = Position.left;
			return;
		}
		try {
			position = Position.valueOf(value);
		} catch (IllegalArgumentException e) {
			position = Position.left;
		}
	}

	@Override
	public void onPreBuildView(Context context,
			IXMLSceneConcreteViewBuilder builder, IXMLSceneConcreteViewBuilder resultBuilder) {
		
	}

	@Override
	public void apply(BuildingResult buildingResult) {
		if (buildingResult != null && buildingResult.view != null) {
			View view = buildingResult.view;
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			// Params are never created here, so a view without them gets no position.
			if (lp == null) {
				return;
			}
			if(lp instanceof LinearLayout.LayoutParams) {
				applyPosition((LinearLayout.LayoutParams)lp); 
			} else if (lp instanceof PCustomLayout.LayoutParams) {
				applyPosition((PCustomLayout.LayoutParams)lp); 
			}
			// Requested after the params are edited in place, so the parent measures the view
			// again with the new gravity or rule.
			buildingResult.view.requestLayout();
			buildingResult.view.invalidate();
		}
	}
	
	private void applyPosition(PCustomLayout.LayoutParams lp) {
		// Despite its name, this holds a RelativeLayout rule verb, not a Gravity value. 0 means no
		// case matched, and then no rule is added.
		int gravity = 0;
		switch (position) {
		case left:
			gravity = RelativeLayout.ALIGN_PARENT_LEFT;
			break;
		case right:
			gravity = RelativeLayout.ALIGN_PARENT_RIGHT;
			break;
		case top:
			gravity = RelativeLayout.ALIGN_PARENT_TOP;
			break;
		case bottom:
			gravity = RelativeLayout.ALIGN_PARENT_BOTTOM;
			break;
		default:
			break;
		}
		if (gravity != 0) {
			// The one-argument addRule switches the verb on without clearing other verbs, so rules
			// added earlier to the same params stay.
			lp.addRule(gravity);
		}
	}

	private void applyPosition(LinearLayout.LayoutParams lp) {
		switch (position) {
		case left:
			// LinearLayout honours left and right only in a vertical layout, and top and bottom
			// only in a horizontal one.
			lp.gravity = Gravity.LEFT;
			break;
		case right:
			lp.gravity = Gravity.RIGHT;
			break;
		case top:
			lp.gravity = Gravity.TOP;
			break;
		case bottom:
			lp.gravity = Gravity.BOTTOM;
			break;
		default:
			break;
		}
	}

}
