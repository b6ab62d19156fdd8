// Stand-in for the owner's string decoder: it decodes nothing and hands back its first argument.
package qldrLhTjK.qldrLhTjK.qldrLhTjK.qldrLhTjK

object qldry7U6Jc {
    @JvmStatic
    fun qldrlybEVjQ(data: String, key: String): String = data
}
