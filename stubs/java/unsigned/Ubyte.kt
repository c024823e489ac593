// Stand-in for the `unsigned` package of kotlin-unsigned (not served by any registry here).
// Only the members the app calls (CrcUtils, DataConverter, DataInPacket, LiveData) are written;
// they do real 8-bit unsigned arithmetic on the wrapped byte.
package unsigned

/**
 * An unsigned byte (0..255) held in a signed [Byte]; arithmetic wraps modulo 256.
 */
class Ubyte(val v: Byte) {

    fun toInt(): Int = v.toInt() and 0xFF

    fun toByte(): Byte = v

    operator fun plus(b: Int): Ubyte = Ubyte((toInt() + b).toByte())

    operator fun minus(b: Ubyte): Ubyte = Ubyte((toInt() - b.toInt()).toByte())

    infix fun and(b: Int): Ubyte = Ubyte((toInt() and b).toByte())

    infix fun or(b: Ubyte): Ubyte = Ubyte((toInt() or b.toInt()).toByte())

    /** Shifts in zeros from the left: the value is treated as 0..255, not as a signed byte. */
    infix fun shr(b: Int): Ubyte = Ubyte((toInt() ushr b).toByte())

    /** Bits shifted past bit 7 are dropped. */
    infix fun shl(b: Int): Ubyte = Ubyte((toInt() shl b).toByte())

    override fun toString(): String = toInt().toString()
}
