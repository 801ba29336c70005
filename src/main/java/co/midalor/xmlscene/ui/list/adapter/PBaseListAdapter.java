package co.midalor.xmlscene.ui.list.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.midalor.xmlscene.constants.XMLSceneGlobalConstants;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

import java.util.List;

/**
 * Builds list rows from scene cell templates, one template per item view type. The item listener
 * styles new rows and binds data to every row.
 */
public abstract class PBaseListAdapter extends BaseAdapter {

    public interface IViewItemListener {
        void onNewViewCreated(int position, View convertView, XMLSceneViewBuilder viewBuilder, ViewGroup parent);

        void onBindView(int position, View convertView, ViewGroup parent, XMLSceneViewBuilder viewBuilder);
    }

    protected final List<XMLSceneViewBuilder> cellTemplates;
    private final IXMLSceneConcreteViewBuilder listBuilder;
    private IViewItemListener itemViewListener;

    protected PBaseListAdapter(List<XMLSceneViewBuilder> cellTemplates, IXMLSceneConcreteViewBuilder listBuilder) {
        this.cellTemplates = cellTemplates;
        this.listBuilder = listBuilder;
    }

    public void setItemViewListener(IViewItemListener itemViewListener) {
        this.itemViewListener = itemViewListener;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, cellTemplates.size());
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XMLSceneViewBuilder template = cellTemplates.isEmpty() ? null
                : cellTemplates.get(Math.min(getItemViewType(position), cellTemplates.size() - 1));
        if (convertView == null || convertView.getTag(XMLSceneGlobalConstants.LIST_ITEM_VIEW_HOLDER_TAG_KEY) != template) {
            if (template == null) {
                convertView = new View(parent.getContext());
            } else {
                convertView = template.build(parent.getContext(), parent, listBuilder).view;
            }
            convertView.setTag(XMLSceneGlobalConstants.LIST_ITEM_VIEW_HOLDER_TAG_KEY, template);
            if (itemViewListener != null) {
                itemViewListener.onNewViewCreated(position, convertView, template, parent);
            }
        }
        if (itemViewListener != null) {
            itemViewListener.onBindView(position, convertView, parent, template);
        }
        return convertView;
    }
}
