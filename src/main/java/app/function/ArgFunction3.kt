package app.function

/**
 * A function taking three arguments and returning an [R].
 */
interface ArgFunction3<P1, P2, P3, R> : Function<R>
