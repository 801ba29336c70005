package co.midalor.xmlscene.ui.list.adapter;

import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

import java.util.List;

/**
 * A list adapter whose rows are described by the code through an items info provider; without one
 * the list is empty.
 */
public class PListViewDynamicAdapter extends PBaseListAdapter {

    public interface IListItemsInfoProvider {
        int getItemsCount();

        long getItemId(int position);

        int getItemViewType(int position);

        boolean isEnabled(int position);

        boolean hasStableIds();
    }

    private IListItemsInfoProvider itemsInfoProvider;

    public PListViewDynamicAdapter(List<XMLSceneViewBuilder> cellTemplates, IXMLSceneConcreteViewBuilder listBuilder) {
        super(cellTemplates, listBuilder);
    }

    public void setItemsInfoProvider(IListItemsInfoProvider itemsInfoProvider) {
        this.itemsInfoProvider = itemsInfoProvider;
    }

    @Override
    public int getCount() {
        return itemsInfoProvider == null ? 0 : itemsInfoProvider.getItemsCount();
    }

    @Override
    public long getItemId(int position) {
        return itemsInfoProvider == null ? position : itemsInfoProvider.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return itemsInfoProvider == null ? 0 : itemsInfoProvider.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return itemsInfoProvider != null && itemsInfoProvider.isEnabled(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return itemsInfoProvider != null && itemsInfoProvider.hasStableIds();
    }
}
