package app.flow;

/** Receives the values of a pipeline, one at a time; may suspend through the continuation. */
public interface Collector {
    Object emit(Object value, g6.c_2 continuation);
}
