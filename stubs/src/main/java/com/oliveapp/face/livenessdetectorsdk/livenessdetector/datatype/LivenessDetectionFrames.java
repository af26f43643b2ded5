package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

/** Stand-in for the liveness SDK's packed detection frames (the SDK can't be had here): the data to verify. */
public class LivenessDetectionFrames {
    public byte[] verificationData;
}
