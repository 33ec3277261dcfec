/*
 * Holds one set of twelve integer practice settings as a plain Serializable bean: a tabla BPM,
 * volumes for tanpura, tabla and swarmandal, a tanpura pitch, several Index selections and a vocal
 * match adjustment value. Because it is Serializable, the whole set can be stored or passed with
 * standard Java serialization. Each getter and setter reads or writes one field directly, and none
 * checks a range, so any limits on these values are kept by the code that fills the object.
 */
package com.zaldetia.singtico.helpers;

import java.io.Serializable;

public class PracticeConfiguration implements Serializable {

    /**
     * This field is read through getSelectedTableBPM but written through setSelectedTablaBPM; the
     * two accessor names are spelled differently.
     */
    private int selectedTableBPM;
    private int selectedTanpuraVolume;
    private int selectedTablaVolume;
    private int selectedTanpuraPitch;
    private int selectedSwarmandalVolume;
    /**
     * The Index fields hold positions chosen by callers. Nothing here bounds them, and each starts
     * at 0 in a new instance.
     */
    private int selectedTanpuraOctaveIndex;
    private int selectedTanpuraScaleIndex;
    private int selectedTanpuraTypeIndex;
    private int selectedSwarmandalIndex;
    private int selectedTablaTaalIndex;
    private int selectedTablaStyleIndex;
    /**
     * This value is stored and returned unchanged, like the rest, with no sign or range limit.
     */
    private int selectedVocalMatchAdjustmentValue;

    /**
     * Leaves all twelve fields at 0 until the setters are called.
     */
    public PracticeConfiguration() {
    }

    /**
     * The parameter order differs from the field order: after the tabla style index come the vocal
     * match adjustment value, then the swarmandal volume, then the swarmandal index. Because every
     * argument is an int, swapping two of them still compiles, so callers must follow this order
     * exactly, for example (bpm, tanpuraVol, tablaVol, pitch, octave, scale, type, taal, style,
     * vocal, swarVol, swarIdx).
     */
    public PracticeConfiguration(int selectedTableBPM, int selectedTanpuraVolume, int selectedTablaVolume, int selectedTanpuraPitch, int selectedTanpuraOctaveIndex,
                                 int selectedTanpuraScaleIndex, int selectedTanpuraTypeIndex, int selectedTablaTaalIndex, int selectedTablaStyleIndex, int selectedVocalMatchAdjustmentValue, int selectedSwarmandalVolume, int selectedSwarmandalIndex) {

        this.selectedTableBPM = selectedTableBPM;
        this.selectedTanpuraVolume = selectedTanpuraVolume;
        this.selectedTablaVolume = selectedTablaVolume;
        this.selectedTanpuraPitch = selectedTanpuraPitch;
        // Assignments go by name, so their order here has no effect on which field receives which
        // argument.
        this.selectedSwarmandalVolume = selectedSwarmandalVolume;
        this.selectedTanpuraOctaveIndex = selectedTanpuraOctaveIndex;
        this.selectedTanpuraScaleIndex = selectedTanpuraScaleIndex;
        this.selectedTanpuraTypeIndex = selectedTanpuraTypeIndex;
        this.selectedSwarmandalIndex = selectedSwarmandalIndex;
        this.selectedTablaTaalIndex = selectedTablaTaalIndex;
        this.selectedTablaStyleIndex = selectedTablaStyleIndex;
        this.selectedVocalMatchAdjustmentValue = selectedVocalMatchAdjustmentValue;
    }

    public int getSelectedTableBPM() {
        return selectedTableBPM;
    }

    /**
     * Writes the same field that getSelectedTableBPM returns.
     */
    public void setSelectedTablaBPM(int selectedTableBPM) {
        this.selectedTableBPM = selectedTableBPM;
    }

    public int getSelectedTanpuraVolume() {
        return selectedTanpuraVolume;
    }

    public void setSelectedTanpuraVolume(int selectedTanpuraVolume) {
        this.selectedTanpuraVolume = selectedTanpuraVolume;
    }

    public int getSelectedTablaVolume() {
        return selectedTablaVolume;
    }

    public void setSelectedTablaVolume(int selectedTablaVolume) {
        this.selectedTablaVolume = selectedTablaVolume;
    }

    public int getSelectedTanpuraOctaveIndex() {
        return selectedTanpuraOctaveIndex;
    }

    public void setSelectedTanpuraOctaveIndex(int selectedTanpuraOctaveIndex) {
        this.selectedTanpuraOctaveIndex = selectedTanpuraOctaveIndex;
    }

    public int getSelectedTanpuraScaleIndex() {
        return selectedTanpuraScaleIndex;
    }

    public void setSelectedTanpuraScaleIndex(int selectedTanpuraScaleIndex) {
        this.selectedTanpuraScaleIndex = selectedTanpuraScaleIndex;
    }

    public int getSelectedTanpuraTypeIndex() {
        return selectedTanpuraTypeIndex;
    }

    public void setSelectedTanpuraTypeIndex(int selectedTanpuraTypeIndex) {
        this.selectedTanpuraTypeIndex = selectedTanpuraTypeIndex;
    }

    public int getSelectedTablaTaalIndex() {
        return selectedTablaTaalIndex;
    }

    public void setSelectedTablaTaalIndex(int selectedTablaTaalIndex) {
        this.selectedTablaTaalIndex = selectedTablaTaalIndex;
    }

    public int getSelectedTablaStyleIndex() {
        return selectedTablaStyleIndex;
    }

    public void setSelectedTablaStyleIndex(int selectedTablaStyleIndex) {
        this.selectedTablaStyleIndex = selectedTablaStyleIndex;
    }

    public int getSelectedTanpuraPitch() {
        return selectedTanpuraPitch;
    }

    public void setSelectedTanpuraPitch(int selectedTanpuraPitch) {
        this.selectedTanpuraPitch = selectedTanpuraPitch;
    }

    public int getSelectedVocalMatchAdjustmentValue() {
        return selectedVocalMatchAdjustmentValue;
    }

    public void setSelectedVocalMatchAdjustmentValue(int selectedVocalMatchAdjustmentValue) {
        this.selectedVocalMatchAdjustmentValue = selectedVocalMatchAdjustmentValue;
    }

    public int getSelectedSwarmandalVolume() {
        return selectedSwarmandalVolume;
    }

    public void setSelectedSwarmandalVolume(int selectedSwarmandalVolume) {
        this.selectedSwarmandalVolume = selectedSwarmandalVolume;
    }

    public int getSelectedSwarmandalIndex() {
        return selectedSwarmandalIndex;
    }

    public void setSelectedSwarmandalIndex(int selectedSwarmandalIndex) {
        this.selectedSwarmandalIndex = selectedSwarmandalIndex;
    }
}
