/*
 * Gives the exo package its own name for PlayerController, adding no members.
 */
package app.media.exo

import app.player.PlayerController

interface PlayerApi : PlayerController
