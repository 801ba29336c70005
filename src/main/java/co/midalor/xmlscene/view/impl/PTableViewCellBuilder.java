/*
 * Gives every list cell template a default size attribute in its constructor; a size attribute in
 * the XML replaces it during build because both share one class.
 */
package co.midalor.xmlscene.view.impl;

import java.util.Collections;

import co.midalor.xmlscene.attr.impl.PSizeAttribute;
import co.midalor.xmlscene.constants.XMLSceneGlobalConstants;

/**
 * A list cell template (tableviewcell): full width and 44 units high unless its size says
 * otherwise.
 */
public class PTableViewCellBuilder extends PViewBuilder {
    public PTableViewCellBuilder() {
        PSizeAttribute size = new PSizeAttribute();
        size.setupValue(XMLSceneGlobalConstants.TABLE_VIEW_CELL_DEFAULT_SIZE);
        addAttributes(Collections.singletonList(size));
    }
}
