/*
 * Lets a layout accept the IViewLayoutStrategy that arranges its built children.
 */
package co.midalor.xmlscene.view;

import co.midalor.xmlscene.view.layout.IViewLayoutStrategy;

public interface IStrategizedLayout {
    void setLayoutStrategy(IViewLayoutStrategy layoutStrategy);
}
