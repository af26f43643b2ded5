/*
 * Lets Java callers reach fromValue as a static method of ShareChannelLookup.
 */
@file:JvmName("ShareChannelLookup")

package share

import com.example.cbg.SHARECHANNEL

/**
 * 根据值查找对应的SHARECHANNEL枚举
 *
 * @param value 枚举值
 * @return 对应的SHARECHANNEL枚举，如果未找到则返回null
 */
fun fromValue(value: Int): SHARECHANNEL? {
    // Scans constants in declaration order, so the first one with a matching value wins.
    for (sharechannel in SHARECHANNEL.values()) {
        if (sharechannel.value == value) {
            return sharechannel
        }
    }
    return null
}
