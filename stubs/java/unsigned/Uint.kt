// Stand-in for the `unsigned` package of kotlin-unsigned (not served by any registry here).
// Only the members the app calls (DataConverter, DataInPacket) are written; they do real 32-bit
// unsigned conversion of the wrapped int.
package unsigned

/**
 * An unsigned 32-bit integer (0..4294967295) held in a signed [Int].
 */
class Uint(val v: Int) {

    /** Keeps the low 32 bits of [number], so 4294967295L and -1L both give 0xFFFFFFFF. */
    constructor(number: Long) : this(number.toInt())

    /** The raw 32 bits, for writing back to a buffer. */
    fun toInt(): Int = v

    fun toLong(): Long = v.toLong() and 0xFFFFFFFFL

    fun toDouble(): Double = toLong().toDouble()

    override fun toString(): String = toLong().toString()
}
