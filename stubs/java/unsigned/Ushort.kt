// Stand-in for the `unsigned` package of kotlin-unsigned (not served by any registry here).
// Only the members the app calls (DataConverter) are written; they do real 16-bit unsigned
// conversion of the wrapped short.
package unsigned

/**
 * An unsigned 16-bit integer (0..65535) held in a signed [Short].
 */
class Ushort(val v: Short) {

    /** Keeps the low 16 bits of [number], so 65535 and -1 give the same value. */
    constructor(number: Int) : this(number.toShort())

    fun toInt(): Int = v.toInt() and 0xFFFF

    /** The raw 16 bits, for writing back to a buffer. */
    fun toShort(): Short = v

    override fun toString(): String = toInt().toString()
}
