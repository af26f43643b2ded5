package tracking

/** Click events of the channel marks shown on equips (the fair-show mark). */
object ChannelHelper {
    @JvmField
    val fairShowMarkClick = ClickEvent("fair_show_mark_click", "")
}
