package app.pipeline;

import app.flow.Collector;

/** A pipeline of values that hands each one to a collector. */
public interface PipelineSource {
    Object collect(Collector collector, g6.c_2 continuation);
}
