// Stand-in for the shared types of the outside video SDK (package fm), as the WebSync presence
// manager uses them.
package fm

class NullableBoolean(val value: Boolean) {
    companion object {
        @JvmStatic
        fun trueValue() = NullableBoolean(true)
    }
}

abstract class SingleAction<T> {
    abstract fun invoke(p: T)
}
