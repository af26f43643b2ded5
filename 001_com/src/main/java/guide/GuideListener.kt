/*
 * Callbacks for a guide's start, shown pages, skip, step changes and finish.
 */
package guide

interface GuideListener {
    fun onStart()

    fun onShow(guidePage: GuidePage)

    fun onSkip(controller: GuideController)

    fun onFinish(guidePage: GuidePage)

    fun onStepChanged(controller: GuideController, hasNext: Boolean)
}
