package com.netease.cbg.module.collect

import android.widget.ImageView
import org.json.JSONObject

/**
 * Sent on "event_add_try_on" when an equip was added to the try-on list: the server's answer
 * (try_fit_equip_count) and the image the add started from, for the animation.
 */
class TryOnAddedEvent(val result: JSONObject, val imageView: ImageView?)
