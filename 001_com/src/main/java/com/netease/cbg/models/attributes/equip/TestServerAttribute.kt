package com.netease.cbg.models.attributes.equip

import com.netease.cbgbase.utils.json.ExtraAttribute

/**
 * Registered on every equip with the other equip attributes; nothing reads a field of it.
 */
class TestServerAttribute : ExtraAttribute()
