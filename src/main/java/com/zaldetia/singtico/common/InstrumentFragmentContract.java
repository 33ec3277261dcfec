/*
 * Lets a fragment hand its PracticeViewModel to whoever holds this interface.
 */
package com.zaldetia.singtico.common;

import com.zaldetia.singtico.practice.PracticeViewModel;

public interface InstrumentFragmentContract {
    PracticeViewModel getViewModel();
}
