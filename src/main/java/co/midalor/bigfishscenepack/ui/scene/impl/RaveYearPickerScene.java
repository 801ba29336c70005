/*
 * Lets the player step through years one at a time and confirm one. The year is kept between 1900
 * and the current calendar year, both at construction and on every step. "selectYear" reports the
 * year to the listener, if one is set, and then finishes.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.midalor.bigfishscenepack.BigFishYearSelectionListener;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;

import java.util.Calendar;
import java.util.Locale;

/** Picks a year of birth, up to the current year; the listener hears the year chosen with OK. */
public class RaveYearPickerScene extends ModalWindowScene {

    private static final int FIRST_YEAR = 1900;

    /**
     * Read once when the scene is constructed, so a scene left open over New Year keeps the old
     * upper bound.
     */
    private final int mLastYear = Calendar.getInstance().get(Calendar.YEAR);
    private int mYear;
    private TextView mYearLabel;
    private BigFishYearSelectionListener mYearSelectionListener;

    public RaveYearPickerScene(Activity activity, int year) {
        super(activity);
        // Clamped directly because the label does not exist yet for setYear: 1850 becomes 1900,
        // and a year after the current one becomes the current year.
        mYear = Math.max(FIRST_YEAR, Math.min(mLastYear, year));
        addOnTapListener("previousYear", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A step below 1900 or past mLastYear is absorbed by the clamp in setYear, so the
                // year stays where it is.
                setYear(mYear - 1);
            }
        });
        addOnTapListener("nextYear", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setYear(mYear + 1);
            }
        });
        addOnTapListener("selectYear", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mYearSelectionListener != null) {
                    mYearSelectionListener.onYearSelected(mYear);
                }
                finish();
            }
        });
    }

    public void setYearSelectionListener(BigFishYearSelectionListener listener) {
        mYearSelectionListener = listener;
    }

    @Override
    protected String getXmlResourceFileName() {
        return "YearPickerScene.xml";
    }

    @Override
    public void onSceneViewCreated(ViewGroup rootView) {
        mYearLabel = (TextView) findViewByXMLId("year-label");
        // Runs setYear once the label exists so the starting year is shown.
        setYear(mYear);
    }

    private void setYear(int year) {
        mYear = Math.max(FIRST_YEAR, Math.min(mLastYear, year));
        // Formatting with the default locale writes the digits the way that locale writes numbers.
        mYearLabel.setText(String.format(Locale.getDefault(), "%d", mYear));
    }
}
