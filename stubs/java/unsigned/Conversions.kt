// Stand-in for the `unsigned` package of kotlin-unsigned (not served by any registry here).
// The conversion extensions the app imports (DataInPacket, LiveData).
package unsigned

/** The low 8 bits of this number as an unsigned byte: 158 gives 158, 256 gives 0. */
fun Int.toUbyte(): Ubyte = Ubyte(toByte())

/** Reads this signed byte as unsigned: -98 gives 158. */
fun Byte.toUbyte(): Ubyte = Ubyte(this)

/**
 * The low 8 bits of this number as the raw byte to put in a buffer: 1 gives 0x01, 255 gives
 * 0xFF. Imported by name, so it takes the place of the standard library's Int.toUByte().
 */
fun Int.toUByte(): Byte = toByte()
