/*
 * Registers CBGCustomDescTextView with React under NAME and creates one view per instance. Each
 * @ReactProp value goes to the matching view setter, and a null view is ignored. Commands come in
 * through receiveCommand and are passed to the generated delegate, which calls blur or
 * focusAtLast. getCommandsMap gives those names the ids 1 and 2. The exported event constants map
 * topCustomDescChangeText, the name CustomDescChangeEvent reports, to the JS prop
 * onCustomDescChangeText.
 */
package com.netease.cbg.react.fabric.customdesctext

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.CBGCustomDescTextViewManagerDelegate
import com.facebook.react.viewmanagers.CBGCustomDescTextViewManagerInterface

@ReactModule(name = CBGCustomDescTextViewManager.NAME)
class CBGCustomDescTextViewManager: SimpleViewManager<CBGCustomDescTextView>(),
  CBGCustomDescTextViewManagerInterface<CBGCustomDescTextView> {
  /**
   * The delegate is built with this manager, so it calls back into the setters and command methods
   * here.
   */
  private val delegate: ViewManagerDelegate<CBGCustomDescTextView> = CBGCustomDescTextViewManagerDelegate(this)

  override fun getDelegate(): ViewManagerDelegate<CBGCustomDescTextView>? {
    return delegate
  }

  override fun getName(): String {
    return NAME
  }

  override fun createViewInstance(context: ThemedReactContext): CBGCustomDescTextView {
    return CBGCustomDescTextView(context)
  }

  @ReactProp(name = "placeholder")
  override fun setPlaceholder(view: CBGCustomDescTextView?, value: String?) {
    view?.setPlaceholder(value)
  }

  @ReactProp(name = "defaultValue")
  override fun setDefaultValue(view: CBGCustomDescTextView?, value: String?) {
    view?.setDefaultValue(value)
  }

  @ReactProp(name = "pressHighlightText")
  override fun setPressHighlightText(view: CBGCustomDescTextView?, value: String?) {
    view?.setPressHighlightText(value)
  }

  @ReactProp(name = "textFont")
  override fun setTextFont(view: CBGCustomDescTextView?, value: Int) {
    view?.setTextFont(value)
  }

  @ReactProp(name = "placeholderTextColor")
  override fun setPlaceholderTextColor(view: CBGCustomDescTextView?, value: String?) {
    view?.setPlaceholderTextColor(value)
  }

  /**
   * Zero or a negative value leaves the over-limit toast off.
   */
  @ReactProp(name = "maxLength")
  override fun setMaxLength(view: CBGCustomDescTextView?, value: Int) {
    view?.setMaxLength(value)
  }

  override fun focusAtLast(view: CBGCustomDescTextView?) {
    view?.focusAtLast()
  }

  /**
   * Clears focus from the inner EditText.
   */
  override fun blur(view: CBGCustomDescTextView?) {
    view?.clearInputFocus()
  }

  override fun getCommandsMap(): Map<String, Int> {
    return MapBuilder.of(
      "blur",
      BLUR,
      "focusAtLast",
      FOCUS_AT_LAST
    )
  }

  override fun receiveCommand(
    root: CBGCustomDescTextView,
    commandId: String?,
    args: ReadableArray?
  ) {
    delegate.receiveCommand(root, commandId, args)
  }

  /**
   * Keeps any direct events from the superclass and starts an empty map when there are none.
   */
  override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any>? {
    var eventMap = super.getExportedCustomDirectEventTypeConstants()
    if (eventMap == null) {
      eventMap = MapBuilder.newHashMap()
    }
    // This key must match CustomDescChangeEvent.getEventName, or JS never receives the event.
    eventMap!!.put("topCustomDescChangeText", MapBuilder.of("registrationName", "onCustomDescChangeText"));
    return eventMap
  }

  companion object {
    const val NAME = "CBGCustomDescTextView"
    const val BLUR = 1
    const val FOCUS_AT_LAST = 2
  }
}
