package app.place.dto

/**
 * A stored (Gson) form of a model. isValid tells whether the stored fields are complete enough
 * for createData to build the model.
 */
interface ModelConvertible<T> {
    /**
     * Call only after isValid returns true; RoutablePointDao, for one, throws otherwise.
     */
    fun createData(): T

    fun isValid(): Boolean
}
