// Stand-in for a Firebase component registration: the factory that makes the component.
package components;

public final class ComponentEntry {
    public final DependencyFactory factory;

    public ComponentEntry(DependencyFactory factory) {
        this.factory = factory;
    }
}
