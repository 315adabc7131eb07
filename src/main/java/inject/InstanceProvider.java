/*
 * Supplies an object each time get is called.
 */
package inject;

public interface InstanceProvider {
    Object get();
}
