package menu;

/**
 * The menu a presenter callback is told about.
 */
public class MenuBuilder {
}
