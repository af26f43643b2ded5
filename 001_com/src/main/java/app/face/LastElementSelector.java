/*
 * UploadBuffer variant whose getLastValue picks the final list element, returning -1 when the list
 * is null or empty.
 */
package app.face;

import java.util.List;

public class LastElementSelector extends UploadBuffer {

    public LastElementSelector(long uploadInterval) {
        super(uploadInterval);
    }

    @Override
    public Integer getLastValue(List<Integer> values) {
        return values == null || values.size() == 0 ? -1 : values.get(values.size() - 1);
    }
}
