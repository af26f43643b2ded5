package app.lock

/** A value computed on demand, with no argument. */
fun interface NoArgProvider<T> : () -> T

/** A value computed on demand; the argument-taking form of [NoArgProvider]. */
fun interface ArgProvider<T> : () -> T

/** A function that computes each key's value once and then answers from its memory. */
fun interface MemoizedFunction<K, V> : (K) -> V
