/*
 * Gives subclasses an abstract base type that implements StaticFileManager.InstallerObserver and
 * adds no members of its own.
 */
package app.callback

import app.staticfile.StaticFileManager

open abstract class BaseListener : StaticFileManager.InstallerObserver
