package com.netease.cbg.react

/** ChannelHelper under the name that the React bridge's callers use (its log tag is this name). */
typealias CbgReactDataUtils = ChannelHelper
