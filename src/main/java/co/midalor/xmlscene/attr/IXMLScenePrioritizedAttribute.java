package co.midalor.xmlscene.attr;

/**
 * An attribute applied after the plain ones, in the order of its priority.
 */
public interface IXMLScenePrioritizedAttribute extends IXMLSceneAttribute {
    AttributePriority getPriority();
}
