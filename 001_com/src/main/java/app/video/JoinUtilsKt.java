package app.video;

/** Options of a recorder's start (none are set: callers pass null). */
public class JoinUtilsKt {
}
