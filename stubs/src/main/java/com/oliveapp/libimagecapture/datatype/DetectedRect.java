package com.oliveapp.libimagecapture.datatype;

/** Stand-in for the OliveApp capture SDK's detected-card rectangle (the SDK can't be had here); nothing reads it. */
public class DetectedRect {
}
