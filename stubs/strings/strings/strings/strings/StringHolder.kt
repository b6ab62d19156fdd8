// Stand-in for the owner's string decoder: it decodes nothing and hands back its first argument.
package strings.strings.strings.strings

object StringHolder {
    @JvmStatic
    fun decode(data: String, key: String): String = data
}
