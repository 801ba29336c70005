/*
 * Builds a ListView whose child nodes become an adapter's templates instead of views, with this
 * builder passed as their parent builder.
 */
package co.midalor.xmlscene.view.impl;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import co.midalor.xmlscene.ui.list.adapter.PListViewDynamicAdapter;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * tableview: a ListView. Its children are not built in place: they are the cell templates (one per
 * item view type, in order) of a PListViewDynamicAdapter, which the code fills through
 * setItemsInfoProvider and setItemViewListener.
 */
public class PTableViewBuilder extends AbsPConcreteViewBuilder<ListView> {
    @Override
    protected ListView createNewView(Context context) {
        return new ListView(context);
    }

    @Override
    protected List<BuildingResult> insertChildViews(View parentView, Collection<XMLSceneViewBuilder> childBuilders) {
        ((ListView) parentView).setAdapter(new PListViewDynamicAdapter(new ArrayList<>(childBuilders), this));
        // No results are returned because no child views exist at build time; cells appear only
        // when the adapter builds them.
        return Collections.emptyList();
    }
}
