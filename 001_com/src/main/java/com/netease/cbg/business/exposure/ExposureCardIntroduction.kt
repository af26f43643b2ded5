package com.netease.cbg.business.exposure

import com.netease.cbg.models.ExposureCard

/** The guide row that closes the unused-cards tab: the adapter shows it with the guide image binder. */
class ExposureCardIntroduction : ExposureCard()
