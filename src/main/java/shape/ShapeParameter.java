package shape;

/**
 * One parameter of a shape; PluginFactory(first, second) takes two that must not be null.
 */
public class ShapeParameter {
}
