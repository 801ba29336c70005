/*
 * Adds one RelativeLayout-style rule to the built view's PCustomLayout params, from a value of the
 * form "verb" or "verb viewName". setupValue stores a numeric verb and an optional id name. apply
 * resolves the name to an id resource of the app package and adds the rule, converting or creating
 * the params first when needed.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;
import co.midalor.xmlscene.view.impl.PCustomLayout;

/*
 * Specifies relative layout rules for view positioning
 */
public class PRelativeLayoutRuleAttribute implements IXMLSceneAttribute {

	private Integer verb;
	private String viewId;

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {
	}

	@Override
	public void setupValue(String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		// The value is split on single spaces. "3 title" gives verb 3 and name "title", while "3"
		// alone leaves the name unset, so apply adds a general rule. A non-numeric first token
		// leaves verb null, and apply then does nothing.
		String[] elems = value.split(" ");
		if (elems.length > 0) {
			if (TextUtils.isDigitsOnly(elems[0])) {
				verb = Integer.valueOf(elems[0]);
			}
		}
		if (elems.length > 1) {
			viewId = elems[1];
		}
	}

	@Override
	public void onPreBuildView(Context context,
			IXMLSceneConcreteViewBuilder builder, IXMLSceneConcreteViewBuilder resultBuilder) {
		
	}

	@Override
	public void apply(BuildingResult buildingResult) {
		if (verb == null || buildingResult == null) {
			return;
		}
		View view = buildingResult.view;
		if (view == null) {
			return;
		}
		PCustomLayout.LayoutParams lp = getViewLayoutParams(view);
		if (lp == null) {
			return;
		}
		if (TextUtils.isEmpty(viewId)) {
			lp.addRule(verb); // general rule
		} else {
			// getIdentifier looks the name up among the app's "id" resources and returns 0 when no
			// such id exists.
			int idToAddRule = view.getContext().getResources().getIdentifier(viewId, "id", view.getContext().getPackageName());
			lp.addRule(verb, idToAddRule);
		}
		view.requestLayout();
		// postInvalidate queues the redraw on the UI thread instead of drawing at once.
		view.postInvalidate();
		
	}
	
	/**
	 * Returns the view's params as PCustomLayout.LayoutParams. Foreign params are copied and
	 * missing ones are created as WRAP_CONTENT, and the result is set on the view, so rules added
	 * afterwards land on the params the view really holds.
	 */
	private PCustomLayout.LayoutParams getViewLayoutParams(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof PCustomLayout.LayoutParams) {
			return (PCustomLayout.LayoutParams) lp;
		}
		if (lp == null) {
			lp = new PCustomLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			lp = new PCustomLayout.LayoutParams(lp);
		}
		view.setLayoutParams(lp);
		return (PCustomLayout.LayoutParams) lp;
	}

}
