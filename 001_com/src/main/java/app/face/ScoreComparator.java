/*
 * Raw Comparator that orders ImageEntry objects by ascending score, treating a pair with a null
 * member as equal.
 */
package app.face;

import java.util.Comparator;

import model.ImageEntry;

class ScoreComparator implements Comparator {
    ScoreComparator(FaceRecognizeHelper helper) {
    }

    public int compareScore(ImageEntry faceInfo1, ImageEntry faceInfo2) {
        if (faceInfo1 != null && faceInfo2 != null) {
            if (faceInfo1.score - faceInfo2.score != 0) {
                // Example: scores 4 and 9 give -1, so the lower-scored entry sorts first.
                if (faceInfo2.score - faceInfo1.score > 0) {
                    return -1;
                }
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareScore((ImageEntry) o1, (ImageEntry) o2);
    }
}
