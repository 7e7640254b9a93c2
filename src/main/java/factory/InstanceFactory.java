package factory;

import component.ComponentFactory;

/**
 * A component factory under the name the component registrars use.
 */
public interface InstanceFactory extends ComponentFactory {
}
