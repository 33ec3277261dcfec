/*
 * Treats every pair of AudioInstrument objects as equal, so a stable sort keeps their input order.
 */
package com.zaldetia.singtico.common;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;

import java.util.Comparator;

public class InstrumentsComparator implements Comparator<AudioInstrument> {

    @Override
    public int compare(AudioInstrument o1, AudioInstrument o2) {
        return 0;
    }
}
