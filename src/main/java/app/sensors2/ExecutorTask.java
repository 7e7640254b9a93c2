/*
 * Runs one deferred action as a Kotlin Function0, and kind chooses which one. Kinds 0 to 9 trace
 * and then send a stored string through a ConnectionSource. The second constructor instead pairs a
 * j7.p_2 with a j7.u_2, and invoke then drains the reader until it reports no more input. After
 * that it hands the outcome codes and any IOException to the p_2 and closes the reader. Anything
 * thrown inside invoke leaves it unwrapped through sneakyThrow.
 */
package app.sensors2;

import java.io.IOException;

import connection.ConnectionSource;
import diagnostics.DeviceInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExecutorTask implements Function0 {
    /**
     * Any value other than 0 to 9 takes the default branch, which expects the objects stored by
     * the second constructor.
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * The connection source becomes target and the message becomes payload, the reverse of the
     * field roles in the second constructor.
     */
    public ExecutorTask(ConnectionSource connectionSource, String message, int kind) {
        this.kind = kind;
        this.target = connectionSource;
        this.payload = message;
    }

    @Override
    public final Object invoke() {
        try {
            Object payload = this.payload;
            Object target = this.target;
            // Cases 0 through 9 do the same thing: trace, cast the payload to String, send it on
            // the target and return Unit.
            switch (this.kind) {
                case 0:
                    DeviceInfo.trace(new Object[0]);
                    ((ConnectionSource) target).send((String) payload);
                    return Unit.INSTANCE;
                case 1:
                    DeviceInfo.trace(new Object[0]);
                    ((ConnectionSource) target).send((String) payload);
                    return Unit.INSTANCE;
                case 2:
                    DeviceInfo.trace(new Object[0]);
                    ((ConnectionSource) target).send((String) payload);
                    return Unit.INSTANCE;
                case 3:
                    DeviceInfo.trace(new Object[0]);
                    ((ConnectionSource) target).send((String) payload);
                    return Unit.INSTANCE;
                case 4:
                    DeviceInfo.trace(new Object[0]);
                    ((ConnectionSource) target).send((String) payload);
                    return Unit.INSTANCE;
                case 5:
                    DeviceInfo.trace(new Object[0]);
                    ((ConnectionSource) target).send((String) payload);
                    return Unit.INSTANCE;
                case 6:
                    DeviceInfo.trace(new Object[0]);
                    String message = (String) payload;
                    ((ConnectionSource) target).send(message);
                    return Unit.INSTANCE;
                case 7:
                    DeviceInfo.trace(new Object[0]);
                    String message2 = (String) payload;
                    ((ConnectionSource) target).send(message2);
                    return Unit.INSTANCE;
                case 8:
                    DeviceInfo.trace(new Object[0]);
                    String message3 = (String) payload;
                    ((ConnectionSource) target).send(message3);
                    return Unit.INSTANCE;
                case 9:
                    DeviceInfo.trace(new Object[0]);
                    ((ConnectionSource) target).send((String) payload);
                    return Unit.INSTANCE;
                default:
                    j7.p_2 connection = (j7.p_2) payload;
                    j7.u_2 reader = (j7.u_2) target;
                    // Both codes start at INTERNAL_ERROR so that an unchecked exception escaping
                    // the try still reaches connection.b in finally, with these codes and a null
                    // failure.
                    j7.b_2 connectionCode = j7.b_2.INTERNAL_ERROR;
                    j7.b_2 streamCode = j7.b_2.INTERNAL_ERROR;
                    IOException failure = null;
                    try {
                        // The first read passes true and must succeed. A false result is turned
                        // into an IOException and reported below as a protocol error.
                        if (!reader.b(true, this)) {
                            throw new IOException("Required SETTINGS preface not received");
                        }
                        // Calls reader.b with false, passing this task, until it returns false.
                        // All the work happens inside that call, so the loop body is empty.
                        while (reader.b(false, this)) {
                        }
                        // A normal end of input gives connection code NO_ERROR and stream code
                        // CANCEL.
                        connectionCode = j7.b_2.NO_ERROR;
                        streamCode = j7.b_2.CANCEL;
                    } catch (IOException e) {
                        failure = e;
                        connectionCode = j7.b_2.PROTOCOL_ERROR;
                        streamCode = j7.b_2.PROTOCOL_ERROR;
                    } finally {
                        // This runs on every exit from the try, so connection.b receives the final
                        // codes and any IOException before the reader is closed quietly.
                        connection.b(connectionCode, streamCode, failure);
                        okhttp3.internal.Util.closeQuietly(reader);
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Every throwable, including a ClassCastException from a payload of the wrong type,
            // reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kind 10 sends invoke to the default branch, with the connection as payload and the reader as
     * target.
     */
    public ExecutorTask(j7.p_2 connection, j7.u_2 reader) {
        this.kind = 10;
        this.payload = connection;
        this.target = reader;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
