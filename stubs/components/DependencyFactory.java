// Stand-in for the Firebase components' factory: makes a component from its container.
package components;

import widget.DependencyContainer;

public interface DependencyFactory {
    Object create(DependencyContainer container);
}
