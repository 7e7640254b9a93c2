/*
 * A PipelineCallback that declares no members of its own and leaves every method to the interface.
 */
package app.coroutine;

import app.pipeline.PipelineCallback;

public final class NoopCallback implements PipelineCallback {}
