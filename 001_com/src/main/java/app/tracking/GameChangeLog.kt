package app.tracking

import app.event.BaseLogEvent

/** The switch from one game to another (old_game, new_game). */
class GameChangeLog : BaseLogEvent("game_change", "切换游戏", true)
