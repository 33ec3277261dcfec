/*
 * Data access for Bandish rows: reads return observable LiveData lists, and writes insert or
 * update one Bandish at a time.
 */
package com.zaldetia.singtico.bandish;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface BandishDao {

    LiveData<List<Bandish>> getAllBandishes();

    LiveData<List<String>> getAllRaags();

    LiveData<List<Bandish>> getBandishListByRaagName(String raag);

    LiveData<List<Bandish>> getFilteredBandishes(String searchText);

    void insertBandish(Bandish bandish);

    void updateBandish(Bandish bandish);
}
