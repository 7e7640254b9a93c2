package chart;

/**
 * The chart's content rectangle inside the view.
 */
public class ViewPortHandler {
}
