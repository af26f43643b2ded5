/*
 * Builds a server list entry by copying a Server's fields into a subclass instance, then adds
 * mutable display state on top. That state covers selection, a first letter, a cross-activity flag
 * and icon, and an indexer flag.
 */
package com.netease.cbg.fragment

import com.netease.cbg.models.Server
import com.netease.cbgbase.utils.json.CbgKeep

@CbgKeep
class ServerUiModel(server: Server) : Server() {
    /**
     * Fields are copied once at construction, and any Server field not listed here keeps whatever
     * the Server no-argument constructor gives it.
     */
    init {
        selectedServerId = server.selectedServerId
        areaid = server.areaid
        area_name = server.area_name
        serverid = server.serverid
        server_name = server.server_name
        merge_server_id = server.merge_server_id
        pinyin = server.pinyin
        pinyin_initial = server.pinyin_initial
        game_serverid = server.game_serverid
        birth_place = server.birth_place
        is_master_name = server.is_master_name
        game_channels = server.game_channels
        platform = server.platform
        cross_serverids = server.cross_serverids
        is_classic_server = server.is_classic_server
        is_chl_server = server.is_chl_server
        areaGroupId = server.areaGroupId
        server_icon = server.server_icon
        is_tingji_server = server.is_tingji_server
    }

    var isSelected = false
    var firstLetter = ""
    var haveCrossActivity = false
    var crossActivityIcon = ""
    var isIndexer = false
}
