// Replacement for Firestore's FieldValue: arrayUnion, which an update or set applies to the
// field's old value (see FirebaseFirestore.stored).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FieldValue {
    private final List<Object> elements;

    private FieldValue(List<Object> elements) {
        this.elements = elements;
    }

    /** Adds each element that the field's array does not hold yet. */
    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(Arrays.asList(elements));
    }

    /** The old value (an array, or none) with the elements added. */
    Object applyTo(Object old) {
        List<Object> array = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
        for (Object element : elements) {
            if (!array.contains(element)) array.add(element);
        }
        return array;
    }
}
