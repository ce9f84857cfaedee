// Stand-in for the Firebase components' container: hands out the instance of a type.
package widget;

/**
 * Returns Object, unlike Firebase's generic get.
 */
public interface DependencyContainer {
    Object get(Class<?> type);
}
