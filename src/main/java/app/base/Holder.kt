package app.base

/**
 * A reducer action holding its payload; the reducers read the payload as [value].
 */
open class Holder<T>(val value: T)
