package display;

/**
 * A choice of theme: stored key, shown label and night mode (-1 system, 1 light, 2 dark).
 */
public class ThemeOption {

    public String key;
    public String label;
    public int mode;
}
