/*
 * Callback for the year picker's result, a single int year.
 */
package co.midalor.bigfishscenepack;

/** Hears the year the year picker scene was closed with. */
public interface BigFishYearSelectionListener {
    void onYearSelected(int year);
}
