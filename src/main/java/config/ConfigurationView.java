package config;

/**
 * A view showing configuration that can be redrawn after it changes.
 */
public interface ConfigurationView {

    void refresh();
}
