// Stand-in for the owner's string decoder: it decodes nothing and hands back its first argument.
package StringHolder.StringHolder.StringHolder.StringHolder

object StringDecryptor {
    @JvmStatic
    fun decrypt(data: String, key: String): String = data
}
