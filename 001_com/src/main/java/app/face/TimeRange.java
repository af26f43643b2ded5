/*
 * Mutable holder for a start and end time, both starting at zero.
 */
package app.face;

class TimeRange {
    public long startTime = 0;
    public long endTime = 0;

    TimeRange(FaceRecognizeHelper helper) {
    }
}
