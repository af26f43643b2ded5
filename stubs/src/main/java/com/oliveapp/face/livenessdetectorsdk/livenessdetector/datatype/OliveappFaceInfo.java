package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

/** Stand-in for the liveness SDK's detected-face info (the SDK can't be had here); no field is read. */
public class OliveappFaceInfo {
}
