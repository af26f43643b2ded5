/*
 * Holder pairing a frame's byte data with its timestamp.
 */
package app.face;

class FrameData {
    byte[] data;
    long timestamp;

    FrameData(FaceRecognizeHelper helper) {
    }
}
