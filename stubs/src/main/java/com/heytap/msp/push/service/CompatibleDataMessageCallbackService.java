package com.heytap.msp.push.service;

/** Stand-in for the OPPO/HeyTap push SDK (a vendor AAR, not on Maven Central): the older service name for pass-through messages. */
public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
