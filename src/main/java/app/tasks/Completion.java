package app.tasks;

/** The caller waiting for a suspended pipeline step to finish. */
public interface Completion extends g6.c_2 {
}
