/*
 * Plain holder of two public, nullable Long values: monthly_time and practise_month.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.resultset;

public class DataGroupedByMonth {

    public Long monthly_time;

    public Long practise_month;
}
