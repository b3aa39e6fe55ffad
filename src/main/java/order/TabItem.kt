package order

/**
 * Each override returns one constructor value, so reassigning a var changes later results.
 */
class TabItem(var title:String,var selectedIcon:Int,var unSelectedIcon:Int):g6.a_2{
    override fun a() = selectedIcon
    override fun c() = unSelectedIcon
    override fun b() = title
}
