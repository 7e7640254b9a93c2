package effects;

/**
 * Runs the visual effects of fragment transitions.
 */
public class EffectsController {
}
