// Stand-in for the app's string decoder: it decodes nothing and returns the key's digits as text,
// so equal keys give equal strings.
package strings

object StringDecoder {
    fun decode(key: Long): String = key.toString()
}
