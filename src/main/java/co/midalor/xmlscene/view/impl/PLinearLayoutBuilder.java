package co.midalor.xmlscene.view.impl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IStrategizedLayout;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;
import co.midalor.xmlscene.view.layout.IViewLayoutStrategy;
import co.midalor.xmlscene.view.layout.LinearViewLayoutStrategy;

import java.util.Collection;
import java.util.List;

/**
 * Builds a LinearLayout whose children can be arranged by a pluggable layout strategy. When no
 * strategy is set, children are inserted the usual way.
 */
public class PLinearLayoutBuilder extends AbsPConcreteViewBuilder<LinearLayout> implements IStrategizedLayout {
  private IViewLayoutStrategy layoutStrategy;

  private IViewLayoutStrategy getDefaultLayoutStrategy() {
    return new LinearViewLayoutStrategy(null);
  }

  //region IStrategizedLayout
  @Override
  public void setLayoutStrategy(IViewLayoutStrategy layoutStrategy) {
    this.layoutStrategy = layoutStrategy;
  }
  //endregion

  @Override
  protected LinearLayout createNewView(Context context) {
    return new LinearLayout(context);
  }

  @Override
  protected List<BuildingResult> insertChildViews(View parentView, Collection<XMLSceneViewBuilder> childBuilders) {
    // The children are inserted first: the strategy works on the layout's children and their
    // LinearLayout params.
    List<BuildingResult> result = super.insertChildViews(parentView, childBuilders, true);

    if (layoutStrategy == null) {
      return result;
    }

    layoutStrategy.apply(parentView, result);

    for (BuildingResult buildingResult : result) {
      // The layout strategy might have applied some attribute to the view wrapper, updating the
      // LayoutParams object, so we need to reflect that change
      if (buildingResult != null && buildingResult.builder != null) {
        buildingResult.builder.applyAttributes(buildingResult);
      }
    }

    return result;
  }
}
